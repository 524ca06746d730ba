package zenvonor.advert.power;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

import zenvonor.advert.RpAdvert;

/**
 * Switches city lighting in a radius. Street lamps are swapped for the unlit
 * lamp block and back, copying shared properties; other blocks with a boolean
 * "lit" property are toggled in place; traffic lamps are powered through their
 * block entity.
 */
public final class CityPower {

    /** Street lamp block that gets swapped for the unlit lamp when power is cut. */
    public static final ResourceLocation STREET_LAMP =
            ResourceLocation.fromNamespaceAndPath("industrialdeco", "street_lamp");

    public static final int MAX_RADIUS = 2048;

    private CityPower() {}

    /** lamps — lamps toggled in place · replaced — blocks swapped for another block. */
    public record Result(int lamps, int replaced) {
        public int total() {
            return lamps + replaced;
        }
    }

    /**
     * @return counts of changed blocks. Chunks that are not loaded right now are
     *         skipped; only the zone is stored in the grid.
     */
    public static Result apply(ServerLevel level, BlockPos center, int radius, boolean on) {
        // Radius is clamped to 1..MAX_RADIUS. The zone is stored before any blocks change, so
        // chunks that load later can be darkened from it.
        int r = Math.max(1, Math.min(MAX_RADIUS, radius));
        PowerGrid.get(level).set(center, r, on);

        int lamps = 0;
        int replaced = 0;
        // >> 4 floors toward negative infinity, so x = -1 maps to chunk -1. The range is a square,
        // so corner chunks outside the circle are included.
        int minChunkX = (center.getX() - r) >> 4;
        int maxChunkX = (center.getX() + r) >> 4;
        int minChunkZ = (center.getZ() - r) >> 4;
        int maxChunkZ = (center.getZ() + r) >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                // getChunkNow never loads or generates a chunk; unloaded chunks are left to
                // PowerEvents.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                Result part = applyChunk(level, chunk, on);
                lamps += part.lamps();
                replaced += part.replaced();
            }
        }
        return new Result(lamps, replaced);
    }

    public static Result applyChunk(ServerLevel level, LevelChunk chunk, boolean on) {
        return applyChunk(level, chunk, on, true);
    }

    private static void put(ServerLevel level, LevelChunk chunk, BlockPos pos, BlockState state, boolean notify) {
        if (notify) {
            level.setBlock(pos, state, Block.UPDATE_ALL); // full update: client re-renders the model
            return;
        }
        // Silent path: write straight into the chunk without neighbour updates
        // or a client notification. The client picks the block up when the
        // chunk itself is sent.
        chunk.setBlockState(pos, state, false);
    }

    /**
     * Walks the chunk section by section, skipping empty sections and those
     * whose palette holds nothing this class changes.
     *
     * @param notify false to write into the chunk without block updates.
     */
    public static Result applyChunk(ServerLevel level, LevelChunk chunk, boolean on, boolean notify) {
        int lamps = 0;
        int replaced = 0;
        Block offBlock = RpAdvert.STREET_LAMP_OFF.get();
        // Null when the street lamp block is not registered; then only the off-lamp and "lit"
        // paths apply.
        Block streetLamp = streetLamp(level);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        LevelChunkSection[] sections = chunk.getSections();
        for (int index = 0; index < sections.length; index++) {
            LevelChunkSection section = sections[index];
            if (section == null || section.hasOnlyAir()) continue;
            // Checks the section palette, so sections holding no candidate state skip the 16×16×16
            // scan.
            if (!section.maybeHas(state -> isCandidate(state, streetLamp, offBlock))) continue;

            int baseX = chunk.getPos().getMinBlockX();
            // The section index is converted to a section Y and then to a block Y; this is
            // negative below zero.
            int baseY = chunk.getSectionYFromSectionIndex(index) << 4;
            int baseZ = chunk.getPos().getMinBlockZ();

            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockState state = section.getBlockState(x, y, z);
                        if (!isCandidate(state, streetLamp, offBlock)) continue;
                        pos.set(baseX + x, baseY + y, baseZ + z);

                        // Branch order matters. Street lamps are swapped only when turning off,
                        // and off-lamps only when turning on. Any other case falls through to the
                        // in-place "lit" toggle, which leaves states already matching `on`
                        // unchanged.
                        if (streetLamp != null && !on && state.is(streetLamp)) {
                            // pos is mutable and reused, so an immutable copy is handed to the
                            // write.
                            put(level, chunk, pos.immutable(), copyProperties(state, offBlock.defaultBlockState()), notify);
                            replaced++;
                        } else if (on && state.is(offBlock) && streetLamp != null) {
                            put(level, chunk, pos.immutable(), copyProperties(state, streetLamp.defaultBlockState()), notify);
                            replaced++;
                        } else {
                            BooleanProperty lit = litProperty(state);
                            if (lit == null || state.getValue(lit) == on) continue;
                            put(level, chunk, pos.immutable(), state.setValue(lit, on), notify);
                            lamps++;
                        }
                    }
                }
            }
        }

        // Traffic lamps are counted every time they are found, whatever their previous state.
        for (BlockEntity be : chunk.getBlockEntities().values()) {
            if (TrafficLamps.isLamp(be)) {
                TrafficLamps.power(be, on);
                lamps++;
            }
        }
        return new Result(lamps, replaced);
    }

    /** Is this the kind of block {@link #applyChunk} actually changes? */
    public static boolean handles(ServerLevel level, BlockState state) {
        return isCandidate(state, streetLamp(level), RpAdvert.STREET_LAMP_OFF.get());
    }

    /** Cheap pre-check for maybeHas(): which palette entries to descend for. */
    private static boolean isCandidate(BlockState state, Block streetLamp, Block offBlock) {
        // The same predicate serves the palette check and the per-block check, so both agree on
        // what counts.
        if (state.isAir()) return false;
        if (streetLamp != null && state.is(streetLamp)) return true;
        if (state.is(offBlock)) return true;
        return litProperty(state) != null;
    }

    static Block streetLamp(ServerLevel level) {
        return level.registryAccess()
                .registryOrThrow(Registries.BLOCK)
                .getOptional(ResourceKey.create(Registries.BLOCK, STREET_LAMP))
                .orElse(null);
    }

    private static BlockState copyProperties(BlockState from, BlockState to) {
        BlockState result = to;
        for (Property<?> property : to.getProperties()) {
            // Only properties both states share carry over; the rest keep the target block's
            // defaults.
            if (from.hasProperty(property)) {
                result = copyValue(from, result, property);
            }
        }
        return result;
    }

    /** setValue needs the property and its value typed together, hence the generic helper. */
    private static <T extends Comparable<T>> BlockState copyValue(BlockState from, BlockState to, Property<T> property) {
        return to.setValue(property, from.getValue(property));
    }

    /** Any boolean property named "lit" marks a lamp that can be toggled in place. */
    private static BooleanProperty litProperty(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            // Matched by name, so any block's boolean "lit" property qualifies.
            if (property instanceof BooleanProperty bool && property.getName().equals("lit")) {
                return bool;
            }
        }
        return null;
    }
}
