package zenvonor.advert.roads;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The queue lives only in memory, so pending restores are lost when the server stops.
 */
public final class BlockRestore {
    /** Отложенная реставрация: что, где и когда восстановить. */
    private record Pending(Level level, BlockPos pos, BlockState state, long restoreAt, int tries) {}

    private static final Deque<Pending> QUEUE = new ArrayDeque<>();
    private static final long DELAY_MS = 60_000L; // ~1 минута
    /** Потолок очереди. */
    private static final int MAX_PENDING = 20_000;
    /** Повтор, если чанк был незагружен в момент реставрации. */
    private static final long RETRY_MS = 60_000L;
    private static final int RETRY_LIMIT = 30;

    private BlockRestore() {}

    /** Запоминает блок к восстановлению через минуту. Блоки с BlockEntity не запоминаются. */
    public static boolean remember(Level level, BlockPos pos, BlockState state) {
        if (level == null || level.isClientSide || pos == null || state == null || state.isAir())
            return false;
        // Once 20,000 entries are queued, new blocks are refused rather than queued.
        if (QUEUE.size() >= MAX_PENDING)
            return false;
        if (state.hasBlockEntity())
            return false; // блоки с BlockEntity не восстанавливаем
        // Every entry gets the current time plus the same delay, so the queue stays in due order
        // with the earliest at the head.
        QUEUE.addLast(new Pending(level, pos.immutable(), state, System.currentTimeMillis() + DELAY_MS, 0));
        return true;
    }

    /** Каждую секунду восстанавливает блоки, чей срок пришёл. Очередь относительно отсортирована —
     *  смотрим с головы. */
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs once per 20 ticks, about once a second at normal speed.
        if (QUEUE.isEmpty() || event.getServer().getTickCount() % 20 != 0)
            return;
        long now = System.currentTimeMillis();
        int restored = 0;
        // Handles at most 64 due entries per pass. For example, 20,000 due entries take about 313
        // passes, roughly five minutes.
        while (!QUEUE.isEmpty() && QUEUE.peekFirst().restoreAt() <= now && restored < 64) {
            Pending p = QUEUE.pollFirst();
            restored++;
            Level level = p.level();
            // A position that is no longer air drops the entry for good. An unloaded chunk
            // re-queues the entry at the tail for up to 30 retries, about half an hour, and then
            // drops it.
            if (level instanceof ServerLevel server && server.isLoaded(p.pos())) {
                // Ставим только в «воздух», чтобы не затереть, если игрок уже что-то там построил.
                if (!level.getBlockState(p.pos()).is(Blocks.AIR))
                    continue;
                level.setBlockAndUpdate(p.pos(), p.state());
            } else if (p.tries() < RETRY_LIMIT) {
                // Чанк не загружен — пробуем через минуту, не теряя блок.
                QUEUE.addLast(new Pending(level, p.pos(), p.state(), now + RETRY_MS, p.tries() + 1));
            }
        }
    }

}
