package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** Stand-in for Minecraft's ServerPlayer. */
public class ServerPlayer extends Player {

    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(uuid, level);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    GameType gameType() {
        return gameType;
    }

    public boolean setGameMode(GameType mode) {
        if (gameType == mode) return false;
        gameType = mode;
        return true;
    }

    public void teleportTo(ServerLevel to, double x, double y, double z, float yaw, float pitch) {
        level = to;
        moveTo(x, y, z, yaw, pitch);
        to.loadAround(this);
    }
}
