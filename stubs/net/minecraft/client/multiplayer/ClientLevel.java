package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** Stand-in for Minecraft's ClientLevel: a mirror of the chunks and block changes the server sends. */
public class ClientLevel extends Level {

    public ClientLevel() {
        super(true);
    }

    /** A chunk arrives whole: its blocks, and its block entities loaded from their update tags. */
    public void receiveChunk(LevelChunk from) {
        LevelChunk chunk = new LevelChunk(this, from.getPos());
        from.forEachBlock((pos, state) -> chunk.setBlockState(pos, state, false));
        from.getBlockEntities().forEach((pos, entity) ->
                chunk.getBlockEntities().get(pos).loadWithComponents(entity.getUpdateTag(RegistryAccess.BUILTIN), RegistryAccess.BUILTIN));
        chunks.put(from.getPos().toLong(), chunk);
    }

    public void dropChunk(int chunkX, int chunkZ) {
        chunks.remove(ChunkPos.asLong(chunkX, chunkZ));
    }

    /** A block change, with the block entity's update packet when it sends one. */
    public void receiveBlock(BlockPos pos, BlockState state, BlockEntity serverEntity) {
        LevelChunk chunk = loadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) return;
        chunk.setBlockState(pos, state, false);
        if (serverEntity != null && serverEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet
                && getBlockEntity(pos) != null) {
            getBlockEntity(pos).loadWithComponents(packet.getTag(), RegistryAccess.BUILTIN);
        }
    }
}
