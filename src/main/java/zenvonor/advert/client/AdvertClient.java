package zenvonor.advert.client;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

import zenvonor.advert.AdvertBlockEntity;
import zenvonor.advert.RpAdvert;

/** Client-only mod bus hooks: renderers + util to open the screen. */
@EventBusSubscriber(modid = RpAdvert.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class AdvertClient {

    private AdvertClient() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The class-level annotation limits this hook to the client side.
        event.registerBlockEntityRenderer(RpAdvert.ADVERT_BE.get(), AdvertRenderer::new);
        event.registerBlockEntityRenderer(RpAdvert.FUEL_BOARD_BE.get(), FuelBoardRenderer::new);
        event.registerBlockEntityRenderer(RpAdvert.JOB_BOARD_BE.get(), JobBoardRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        // RegisterGuiLayersEvent is a mod-bus event, so the camera overlay is registered here.
        CameraView.registerLayers(event);
    }

    /** Opens the config screen for the given sign. */
    public static void openScreen(AdvertBlockEntity advert) {
        // This replaces any screen that is already open. It has to run where the client instance
        // exists.
        Minecraft.getInstance().setScreen(new AdvertScreen(advert));
    }
}
