package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's LevelChunk: sections from y -64 to 319 and the block entities in them. */
public class LevelChunk extends ChunkAccess {

    public static final int MIN_SECTION = -4;

    private final Level level;
    private final ChunkPos pos;
    /**
     * The count is fixed at 24 here, while Minecraft sizes the section array from the level's
     * height.
     */
    private final LevelChunkSection[] sections = new LevelChunkSection[24];
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos getPos() {
        return pos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getSectionYFromSectionIndex(int index) {
        return index + MIN_SECTION;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    public BlockState getBlockState(BlockPos p) {
        int index = (p.getY() >> 4) - MIN_SECTION;
        if (index < 0 || index >= sections.length) return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        return sections[index].getBlockState(p.getX() & 15, p.getY() & 15, p.getZ() & 15);
    }

    /** Calls back for every block that is not air. */
    public void forEachBlock(java.util.function.BiConsumer<BlockPos, BlockState> action) {
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].hasOnlyAir()) continue;
            for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                BlockState state = sections[i].getBlockState(x, y, z);
                if (!state.isAir()) action.accept(new BlockPos(pos.getMinBlockX() + x, (getSectionYFromSectionIndex(i) << 4) + y, pos.getMinBlockZ() + z), state);
            }
        }
    }

    /** Sets the state and keeps the block entity in step; returns the old state, or null when nothing changed. */
    public BlockState setBlockState(BlockPos p, BlockState state, boolean moved) {
        // Only the section and the block entity map change here, unlike Minecraft, which also
        // updates heightmaps and light and runs the blocks' place and remove hooks.
        int index = (p.getY() >> 4) - MIN_SECTION;
        if (index < 0 || index >= sections.length) return null;
        BlockState old = sections[index].setBlockState(p.getX() & 15, p.getY() & 15, p.getZ() & 15, state);
        if (old.equals(state)) return null;
        BlockPos at = p.immutable();
        if (old.getBlock() != state.getBlock()) blockEntities.remove(at);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity entity = blockEntities.get(at);
            if (entity == null) {
                entity = entityBlock.newBlockEntity(at, state);
                entity.setLevel(level);
                blockEntities.put(at, entity);
            }
            entity.setBlockState(state);
        }
        return old;
    }
}
