package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** Stand-in for Minecraft's LocalPlayer: the client's own player, kept in step with the server's. */
public class LocalPlayer extends Player {

    public LocalPlayer(UUID uuid, ClientLevel level) {
        super(uuid, level);
    }

    /** What the server tells the client about its player. */
    public void sync(Player from, GameType mode, boolean sneaking) {
        moveTo(from.position().x, from.position().y, from.position().z, from.getYRot(), from.getXRot());
        gameType = mode;
        setShiftKeyDown(sneaking);
        permissionLevel = from.hasPermissions(4) ? 4 : from.hasPermissions(3) ? 3 : from.hasPermissions(2) ? 2 : from.hasPermissions(1) ? 1 : 0;
    }
}
