package net.minecraft.client;

/** Stand-in for Minecraft's DeltaTracker; no member is used. */
public interface DeltaTracker {
}
