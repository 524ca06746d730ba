package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Stand-in for Minecraft's Commands: node builders and the server's dispatcher. */
public final class Commands {

    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private Commands() {}

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /**
     * Only integer arguments here; the game's accepts any ArgumentType.
     */
    public static RequiredArgumentBuilder<CommandSourceStack, Integer> argument(String name, IntegerArgumentType type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
}
