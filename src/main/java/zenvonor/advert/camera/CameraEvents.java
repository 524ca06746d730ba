/*
 * Updates each dimension's CameraData registry when a block with the fixed camera registry id is
 * placed or broken on the server, ignoring every other block and the client side. Placement
 * records the placer's look direction as the camera's view and shows the new total above a placing
 * player's hotbar.
 */
package zenvonor.advert.camera;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

import zenvonor.advert.RpAdvert;

/** Держит реестр камер в актуальном состоянии при установке/ломании блоков. */
@EventBusSubscriber(modid = RpAdvert.MOD_ID)
public final class CameraEvents {

    private static final ResourceLocation CAMERA =
            ResourceLocation.fromNamespaceAndPath("industrialdeco", "security_camera");

    private CameraEvents() {}

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!isCamera(level, event.getPos())) return;
        Entity placer = event.getEntity();
        // Without a placing entity the camera gets yaw 0 and is tilted 10 degrees downward.
        float yaw = placer != null ? placer.getYRot() : 0f;
        float pitch = placer != null ? placer.getXRot() : 10f;
        CameraData data = CameraData.get(level);
        data.add(event.getPos(), yaw, pitch);
        if (placer instanceof ServerPlayer player) {
            player.displayClientMessage(
                    Component.literal("\u041a\u0430\u043c\u0435\u0440\u0430 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0430 \u043a \u0441\u0438\u0441\u0442\u0435\u043c\u0435 \u043d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u044f (\u0432\u0441\u0435\u0433\u043e: "
                            + data.cameras().size() + ")"), true);
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // BreakEvent fires before the block is removed, so the state at this position is still the
        // camera here.
        if (!isCamera(level, event.getPos())) return;
        CameraData data = CameraData.get(level);
        data.remove(event.getPos());
    }

    private static boolean isCamera(ServerLevel level, BlockPos pos) {
        // Matching is by registry id only; the camera block's own class is never referenced.
        return level.getBlockState(pos).getBlock().builtInRegistryHolder().key()
                .location().equals(CAMERA);
    }
}
