package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's LevelChunkSection: 16x16x16 states and a palette of those ever set. */
public class LevelChunkSection {

    private BlockState[] states;
    private final Set<BlockState> palette = new HashSet<>();
    private int nonAir;

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states == null ? null : states[(y << 8) | (z << 4) | x];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        if (states == null) states = new BlockState[4096];
        BlockState old = getBlockState(x, y, z);
        states[(y << 8) | (z << 4) | x] = state;
        // Only the non-air count is kept here, unlike Minecraft, which also counts ticking blocks
        // and fluids.
        nonAir += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        palette.add(state);
        return old;
    }

    public boolean hasOnlyAir() {
        return nonAir == 0;
    }

    public boolean maybeHas(Predicate<BlockState> predicate) {
        return palette.stream().anyMatch(predicate);
    }
}
