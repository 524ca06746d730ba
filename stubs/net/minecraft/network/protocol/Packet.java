package net.minecraft.network.protocol;

/** Stand-in for Minecraft's Packet, typed by the listener that handles it. */
public interface Packet<T> {
}
