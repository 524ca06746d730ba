package net.minecraft.world.level.chunk;

/** Stand-in for Minecraft's ChunkAccess, the type chunk events carry. */
public abstract class ChunkAccess {
}
