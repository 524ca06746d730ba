/*
 * Keeps the camera being watched in the static field active. watch sets it, stop and onTick clear
 * it, and the overlay layer reads it on every frame. onTick runs after each client tick: it drops
 * the mode without a server message once the player or level is gone, and it calls stop when the
 * player crouches. stop sends CameraControlPayload with false so the server ends the view, and the
 * overlay draws nothing while active is null.
 */
package zenvonor.advert.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import zenvonor.advert.RpAdvert;
import zenvonor.advert.camera.CameraControlPayload;
import zenvonor.advert.camera.CameraData;

/**
 * Режим наблюдения с камеры. Выбрали камеру в списке — экран закрывается,
 * поверх HUD рисуются полосы с названием и координатами камеры. Выход —
 * по Shift; при выходе из мира режим сбрасывается сам.
 */
@EventBusSubscriber(modid = RpAdvert.MOD_ID, value = Dist.CLIENT)
public final class CameraView {

    public static final ResourceLocation LAYER =
            ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "camera_overlay");

    private static CameraData.Camera active;

    private CameraView() {}

    /** Включить просмотр: запомнить камеру и сразу убрать список. */
    public static void watch(CameraData.Camera camera) {
        active = camera;
        // Closing the list here means CameraScreen does not need to close itself after a click.
        Minecraft.getInstance().setScreen(null);
    }

    /** Выйти из просмотра: убрать индикатор и сообщить серверу. */
    public static void stop() {
        // A second call finds active already null and sends nothing, so only one stop packet goes
        // out.
        if (active == null) {
            return;
        }
        active = null;
        // The false flag marks the stop, and BlockPos.ZERO fills the position field.
        PacketDistributor.sendToServer(new CameraControlPayload(false, BlockPos.ZERO));
    }

    public static boolean watching() {
        return active != null;
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (active == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // With no player or level the mode is cleared locally and no packet is sent.
        if (mc.player == null || mc.level == null) {
            active = null;
            return;
        }
        // Shift is polled every tick, so crouching at any moment ends the view on the next tick.
        if (mc.player.isShiftKeyDown()) {
            stop();
        }
    }

    public static void registerLayers(RegisterGuiLayersEvent event) {
        // The layer is placed above all others so its bars cover the HUD.
        event.registerAboveAll(LAYER, new Overlay());
    }

    /** Полупрозрачные полосы сверху и снизу с названием камеры, координатами и подсказкой выхода. */
    private static class Overlay implements LayeredDraw.Layer {

        private static final int ACCENT = 0xFFFF7A1A;
        private static final int TEXT = 0xFFF2F2F2;

        @Override
        public void render(GuiGraphics g, DeltaTracker delta) {
            if (active == null) {
                return;
            }
            Minecraft mc = Minecraft.getInstance();
            int w = g.guiWidth();
            int h = g.guiHeight();

            // Dark 18 px bars sit at the top and bottom with 1 px orange lines on their inner
            // edges, and the text at y 5 and h - 13 falls inside them.
            g.fill(0, 0, w, 18, 0xB0000000);
            g.fill(0, h - 18, w, h, 0xB0000000);
            g.fill(0, 18, w, 19, ACCENT);
            g.fill(0, h - 19, w, h - 18, ACCENT);

            String title = "● REC   " + active.name();
            g.drawString(mc.font, title, 8, 5, TEXT, false);

            String coords = active.pos().getX() + ", " + active.pos().getY() + ", " + active.pos().getZ();
            g.drawString(mc.font, coords, w - mc.font.width(coords) - 8, 5, 0xFF9A9A9A, false);

            g.drawString(mc.font, "Присесть (Shift) — выйти из режима наблюдения", 8, h - 13,
                    0xFF9A9A9A, false);
        }
    }
}
