package zenvonor.advert.power;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import zenvonor.advert.RpAdvert;

/**
 * Chunks that load inside a dark zone get their lights switched off as well.
 *
 * The work is spread out: at most PER_TICK chunks per tick, and only chunks that
 * are ticking get touched at all.
 */
@EventBusSubscriber(modid = RpAdvert.MOD_ID)
public final class PowerEvents {

    private static final int PER_TICK = 2;

    /** A queued chunk and the level it loaded in. */
    private record Queued(ServerLevel level, ChunkPos pos) {}

    /**
     * Queue and set are static and shared by all levels; each entry keeps its own level. The set
     * keeps a chunk from being queued twice.
     */
    private static final Deque<Queued> queue = new ArrayDeque<>();
    private static final Set<Queued> queued = new HashSet<>();

    private PowerEvents() {}

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        PowerGrid grid = PowerGrid.get(level);
        if (grid.zones().isEmpty()) return;
        ChunkPos pos = chunk.getPos();
        // Only the chunk's middle column decides whether it lies in a dark zone.
        if (!grid.isDark(pos.getMiddleBlockX(), pos.getMiddleBlockZ())) return;

        Queued entry = new Queued(level, pos);
        if (queued.add(entry)) queue.add(entry);
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
            // The deque entry stays. When polled, getChunkNow finds no chunk and drops it.
            // Clearing the set lets a reload queue it again.
            queued.remove(new Queued(level, chunk.getPos()));
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (queue.isEmpty() || !(event.getLevel() instanceof ServerLevel)) return;

        for (int i = 0; i < PER_TICK && !queue.isEmpty(); i++) {
            Queued entry = queue.poll();
            queued.remove(entry);
            // The chunk is checked and fetched in the level it loaded in, not the one ticking.
            ServerLevel level = entry.level();
            ChunkPos pos = entry.pos();
            PowerGrid grid = PowerGrid.get(level);

            // Rechecked at poll time because power may have been restored since the chunk was
            // queued.
            if (!grid.isDark(pos.getMiddleBlockX(), pos.getMiddleBlockZ())) continue;
            LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x, pos.z);
            if (chunk == null) continue;

            if (!level.getChunkSource().isPositionTicking(pos.toLong())) {
                // Not ticking yet: requeue and try again on a later tick.
                if (queued.add(entry)) queue.add(entry);
                continue;
            }
            // Uses the notifying path, so clients see the change immediately.
            CityPower.applyChunk(level, chunk, false);
        }
    }
}
