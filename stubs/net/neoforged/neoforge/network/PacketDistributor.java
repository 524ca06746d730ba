package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Stand-in for NeoForge's PacketDistributor between the client and the integrated server. */
public final class PacketDistributor {

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        PayloadRegistrar.deliver(payload, true, mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Unlike NeoForge, a payload for any player other than the local client's is silently
        // dropped.
        if (mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        PayloadRegistrar.deliver(payload, false, mc.player);
    }
}
