package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack: one of an item. */
public record ItemStack(Item item) {
}
