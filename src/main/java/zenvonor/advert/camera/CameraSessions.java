/*
 * Runs camera viewing sessions on the server, keyed by player UUID in a static map shared by all
 * levels. watch saves the player's dimension, position, rotation and game mode only on the first
 * call, then switches to spectator and teleports to the camera; later calls just retarget. Each
 * tick, onTick ends a session when the player sneaks, drops it if the player is offline, and
 * otherwise pulls a straying player back to the camera. stop, also called on logout, restores the
 * saved mode and place.
 */
package zenvonor.advert.camera;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import zenvonor.advert.RpAdvert;

/**
 * Активные сессии просмотра камер. На серверной стороне игрока переводят в
 * spectator; запоминаем исходный режим и позицию, чтобы вернуть всё одним Shift.
 * Пока сессия активна — каждый тик возвращаем игрока к его камере, если он
 * отошёл от неё дальше DRIFT.
 */
@EventBusSubscriber(modid = RpAdvert.MOD_ID)
public final class CameraSessions {

    private static final double DRIFT = 1.5;

    /**
     * camera holds the current target; the other fields are the state restored on exit.
     */
    private record Session(ResourceKey<Level> dimension, Vec3 pos, float yaw, float pitch, GameType mode, BlockPos camera) {}

    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private CameraSessions() {}

    public static boolean watching(UUID id) {
        return SESSIONS.containsKey(id);
    }

    public static void watch(ServerPlayer player, CameraData.Camera camera) {
        if (!SESSIONS.containsKey(player.getUUID())) {
            // Запоминаем, откуда зашли — только при первом входе.
            SESSIONS.put(player.getUUID(), new Session(player.level().dimension(),
                    player.position(), player.getYRot(), player.getXRot(), player.gameMode.getGameModeForPlayer(), camera.pos()));
            player.setGameMode(GameType.SPECTATOR);
        } else {
            // Переключение между камерами: меняем только целевую точку.
            Session old = SESSIONS.get(player.getUUID());
            SESSIONS.put(player.getUUID(), new Session(old.dimension(), old.pos(), old.yaw(), old.pitch(), old.mode(), camera.pos()));
        }
        // The view point is the block's horizontal center, 0.3 above its base, in whatever level
        // the player is in now. The camera's stored yaw and pitch set the first view.
        player.teleportTo(player.serverLevel(), camera.pos().getX() + 0.5, camera.pos().getY() + 0.3,
                camera.pos().getZ() + 0.5, camera.yaw(), camera.pitch());
        player.displayClientMessage(Component.literal("\u041d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435: " + camera.name() + " \u2014 \u043f\u0440\u0438\u0441\u044f\u0434\u044c\u0442\u0435, \u0447\u0442\u043e\u0431\u044b \u0432\u044b\u0439\u0442\u0438"), true);
    }

    public static void stop(ServerPlayer player) {
        Session s = SESSIONS.remove(player.getUUID());
        if (s == null) return;
        player.setGameMode(s.mode());
        // If the saved dimension no longer resolves, the mode is still restored but the player
        // stays where they are.
        ServerLevel level = player.server.getLevel(s.dimension());
        if (level != null) {
            player.teleportTo(level, s.pos().x, s.pos().y, s.pos().z, s.yaw(), s.pitch());
        }
        player.displayClientMessage(Component.literal("\u041d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e"), true);
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        if (SESSIONS.isEmpty()) return;
        // Iterating over a copy lets stop and remove change SESSIONS inside the loop without a
        // ConcurrentModificationException.
        for (UUID id : Map.copyOf(SESSIONS).keySet()) {
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(id);
            if (player == null) {
                // An entry whose player is no longer online is dropped here without restoring
                // anything.
                SESSIONS.remove(id);
                continue;
            }
            Session s = SESSIONS.get(id);
            if (s == null) continue;
            if (player.isShiftKeyDown()) {
                stop(player);
                continue;
            }
            // Example: a camera at (10, 64, -3) gives the anchor (10.5, 64.3, -2.5). Moving more
            // than 1.5 blocks from it snaps the player back but keeps their current rotation, so
            // looking around stays free.
            Vec3 anchor = new Vec3(s.camera().getX() + 0.5, s.camera().getY() + 0.3, s.camera().getZ() + 0.5);
            if (player.position().distanceTo(anchor) > DRIFT) {
                player.teleportTo(player.serverLevel(), anchor.x, anchor.y, anchor.z, player.getYRot(), player.getXRot());
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player);
        }
    }
}
