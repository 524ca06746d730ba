package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import standin.Console;

/** Stand-in for Minecraft's Player: game mode, permission level and the messages the player is shown. */
public abstract class Player extends Entity {

    protected GameType gameType = GameType.SURVIVAL;
    protected int permissionLevel;

    protected Player(UUID uuid, Level level) {
        super(uuid, level);
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    /** True puts the message on the action bar above the hotbar. */
    public void displayClientMessage(Component message, boolean actionBar) {
        Console.say((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }
}
