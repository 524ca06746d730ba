package net.minecraft.core;

/** Stand-in for Minecraft's HolderLookup; only the Provider type is used. */
public interface HolderLookup {

    interface Provider {
    }
}
