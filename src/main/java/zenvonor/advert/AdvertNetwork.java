/*
 * Declares the mod's custom payloads and their handlers: two client-to-server requests (advert
 * settings, and camera watch or stop) and server-to-client feeds (presets, fuel prices, jobs, city
 * ads and the camera list). Every shown handler defers its work with enqueueWork so that game
 * state is touched on the main thread, not the network thread. Setting an advert passes through a
 * permission check, a loaded-and-nearby check, a block-entity type check and the URL allowlist
 * before AdvertBlockEntity.apply runs. Feed handlers that write into client-side stores are bound
 * only in a client process; a dedicated server binds empty handlers so the types are still known
 * and can be sent.
 */
package zenvonor.advert;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import zenvonor.advert.board.AdsPayload;
import zenvonor.advert.board.CityAds;
import zenvonor.advert.board.FuelPrices;
import zenvonor.advert.board.FuelPricesPayload;
import zenvonor.advert.board.JobBoard;
import zenvonor.advert.board.JobsPayload;
import zenvonor.advert.camera.CameraControlPayload;
import zenvonor.advert.camera.CameraData;
import zenvonor.advert.camera.CameraSessions;
import zenvonor.advert.camera.CamerasPayload;
import zenvonor.advert.client.ClientPackets;

/** Registers this mod's packets (advert-URL sync + security camera views + board feeds). */
public final class AdvertNetwork {

    private AdvertNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Protocol version is "1"; optional() lets a connection go on when the other side lacks
        // these payloads.
        PayloadRegistrar registrar = event.registrar("1").optional();
        // client -> server
        registrar.playToServer(SetAdvertPayload.TYPE, SetAdvertPayload.CODEC, AdvertNetwork::onSet);
        registrar.playToServer(CameraControlPayload.TYPE, CameraControlPayload.CODEC, AdvertNetwork::onCameraControl);
        // server -> client: available billboard presets
        registrar.playToClient(PresetsPayload.TYPE, PresetsPayload.CODEC, AdvertNetwork::onPresets);
        // server -> client: board feeds (fuel prices, jobs, city ads)
        if (FMLEnvironment.dist.isClient()) {
            // Each feed replaces the whole contents of its board store with the received lines or
            // ads.
            registrar.playToClient(FuelPricesPayload.TYPE, FuelPricesPayload.CODEC,
                    (fuel, ctx) -> ctx.enqueueWork(() -> FuelPrices.set(fuel.lines())));
            registrar.playToClient(JobsPayload.TYPE, JobsPayload.CODEC,
                    (jobs, ctx) -> ctx.enqueueWork(() -> JobBoard.set(jobs.lines())));
            registrar.playToClient(AdsPayload.TYPE, AdsPayload.CODEC,
                    (ads, ctx) -> ctx.enqueueWork(() -> CityAds.set(ads.ads())));
        } else {
            // A dedicated server registers the types too, so that it can send the feeds.
            registrar.playToClient(FuelPricesPayload.TYPE, FuelPricesPayload.CODEC, (payload, ctx) -> {});
            registrar.playToClient(JobsPayload.TYPE, JobsPayload.CODEC, (payload, ctx) -> {});
            registrar.playToClient(AdsPayload.TYPE, AdsPayload.CODEC, (payload, ctx) -> {});
        }
        // server -> client: the camera list (a dedicated server registers a no-op handler)
        if (FMLEnvironment.dist.isClient()) {
            // ClientPackets is referenced only in this client branch.
            registrar.playToClient(CamerasPayload.TYPE, CamerasPayload.CODEC, ClientPackets::onCameras);
        } else {
            registrar.playToClient(CamerasPayload.TYPE, CamerasPayload.CODEC, (payload, ctx) -> {});
        }
    }

    /** Sends the server's billboard presets to a player. */
    public static void sendPresets(ServerPlayer player) {
        // Sends the list currently held by AdvertPresets to a single player; the login handler
        // calls this after presets have loaded on server start.
        PacketDistributor.sendToPlayer(player, new PresetsPayload(AdvertPresets.get()));
    }

    private static void onCameraControl(CameraControlPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // A request without a server-side player is dropped.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // A stop request ends the player's session whatever position it carries.
            if (!payload.watch()) {
                CameraSessions.stop(player);
                return;
            }
            // Only cameras that still exist can be watched.
            CameraData data = CameraData.get(player.serverLevel());
            // The first camera in the level's saved camera data at exactly the requested position
            // is watched; if none matches, the request does nothing and no message is sent.
            data.cameras().stream()
                    .filter(camera -> camera.pos().equals(payload.pos()))
                    .findFirst()
                    .ifPresent(camera -> CameraSessions.watch(player, camera));
        });
    }

    private static void onPresets(PresetsPayload payload, IPayloadContext ctx) {
        // Replaces this client's preset list with the copy received from the server.
        ctx.enqueueWork(() -> AdvertPresets.setClientPresets(payload.presets()));
    }

    /** Client -> server: "set this advert's url/width/height/lift/glowing/cityAds". */
    public static void send(BlockPos pos, String url, float width, float height, float lift, boolean glowing, boolean cityAds) {
        // The client sends raw values; the server bounds and checks them in onSet before anything
        // is stored.
        PacketDistributor.sendToServer(new SetAdvertPayload(pos, url, width, height, lift, glowing, cityAds));
    }

    private static void onSet(SetAdvertPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // Non-editors get a chat message and nothing is changed.
            if (!AdvertBlockEntity.mayEdit(player)) {
                player.sendSystemMessage(Component.literal("Нет прав менять рекламные щиты."));
                return;
            }
            // Unloaded positions and those more than 64 blocks away are dropped silently; the test
            // uses squared distance, so a block 70 away gives 4900 > 4096 and is rejected.
            if (!player.level().isLoaded(payload.pos()) || player.blockPosition().distSqr(payload.pos()) > 64 * 64) return;
            // If the block at that position is not an advert, the request has no effect.
            if (player.level().getBlockEntity(payload.pos()) instanceof AdvertBlockEntity advert) {
                // The URL is trimmed before the allowlist check, so the checked and the stored
                // strings are the same.
                String url = payload.url().trim();
                // Server-side URL allowlist check.
                if (!AdvertConfig.isAllowed(url)) {
                    player.sendSystemMessage(Component.literal(
                            "Эта ссылка не разрешена настройками сервера."));
                    return;
                }
                // apply then clamps sizes, lift and URL length and broadcasts the result.
                advert.apply(url, payload.width(), payload.height(), payload.lift(), payload.glowing(), payload.cityAds());
            }
        });
    }
}
