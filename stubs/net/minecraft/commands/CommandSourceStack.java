package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's CommandSourceStack: a player running a command. */
public class CommandSourceStack {

    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerLevel getLevel() {
        return player.serverLevel();
    }

    public Vec3 getPosition() {
        return player.position();
    }

    public boolean hasPermission(int level) {
        return player.hasPermissions(level);
    }

    /** Broadcasting to other operators has no one else to reach here. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(message);
    }
}
