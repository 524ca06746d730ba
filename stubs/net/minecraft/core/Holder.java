package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's Holder: a reference that knows its registry key. */
public interface Holder<T> {

    record Reference<T>(ResourceKey<T> key) implements Holder<T> {
    }
}
