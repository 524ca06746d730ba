package zenvonor.advert;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/** Server lifecycle: load presets; push the catalog to each player on login. */
@EventBusSubscriber(modid = RpAdvert.MOD_ID)
public final class AdvertServerEvents {

    private AdvertServerEvents() {
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Presets load while the server is starting, before any login, so the login handler sends
        // the loaded list.
        // The allowlist loads first, because the presets are checked against it.
        AdvertConfig.loadOnServer(event.getServer().getServerDirectory());
        AdvertPresets.loadOnServer(event.getServer().getServerDirectory());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Each player gets the catalog once, at login.
        if (event.getEntity() instanceof ServerPlayer player) {
            AdvertNetwork.sendPresets(player);
        }
    }
}
