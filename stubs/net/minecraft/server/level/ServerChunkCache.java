package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

/** Stand-in for Minecraft's ServerChunkCache. */
public class ServerChunkCache {

    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Never loads a chunk: null when it is not loaded. */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return level.loadedChunk(chunkX, chunkZ);
    }

    /** A loaded chunk within 4 chunks of a player ticks. */
    public boolean isPositionTicking(long chunkPos) {
        int x = (int) chunkPos;
        int z = (int) (chunkPos >> 32);
        return level.loadedChunk(x, z) != null && level.getServer().getPlayerList().getPlayers().stream()
                .anyMatch(p -> Math.abs((p.blockPosition().getX() >> 4) - x) <= 4 && Math.abs((p.blockPosition().getZ() >> 4) - z) <= 4);
    }
}
