/*
 * Drives a game session through console commands to check three things about remember and the
 * restore that follows it: which blocks it accepts, that broken blocks come back only into air,
 * and that a restore whose chunk is unloaded lands after a later wait. It also checks that the
 * queue of pending positions has a fixed limit.
 */
package zenvonor.advert.roads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import zenvonor.advert.GameTest;
import zenvonor.advert.RpAdvert;

/** Broken blocks come back about a minute later; this test waits two minutes of game time. */
class BlockRestoreTest extends GameTest {

    @Test
    void bringsBlocksBackIntoAirRetryingWhileTheChunkIsUnloaded() throws Exception {
        start();
        ServerLevel level = level();
        BlockState stone = Blocks.STONE.defaultBlockState();
        run("set minecraft:stone 3 70 3", "set minecraft:stone 5 70 3", "set minecraft:stone 200 70 0");
        for (BlockPos pos : new BlockPos[]{new BlockPos(3, 70, 3), new BlockPos(5, 70, 3), new BlockPos(200, 70, 0)}) {
            assertTrue(BlockRestore.remember(level, pos, stone));
        }
        // Remembering air or the advert block returns false.
        assertFalse(BlockRestore.remember(level, new BlockPos(3, 70, 3), Blocks.AIR.defaultBlockState()));
        assertFalse(BlockRestore.remember(level, new BlockPos(3, 70, 3), RpAdvert.ADVERT_BLOCK.get().defaultBlockState()));
        // x 200 lies in chunk 12 (200 / 16 rounded down), so unloading chunk 12 0 removes that
        // block's chunk before its restore is due, while glowstone fills the hole at 5 70 3 first.
        run("break 3 70 3", "break 5 70 3", "set minecraft:glowstone 5 70 3", "break 200 70 0", "unload 12 0", "wait 61");
        String first = run("block 3 70 3", "block 5 70 3", "load 12 0", "block 200 70 0");
        // 3 70 3 came back as stone, but the glowstone at 5 70 3 stayed, so a restore writes only
        // into air.
        assertTrue(first.contains("[client] minecraft:stone\n") && first.contains("[server] minecraft:glowstone"), first);
        // The block in the reloaded chunk is still air after the first wait.
        assertTrue(first.contains("[server] minecraft:air"), first);
        // After the second wait, the retried restore has put the stone back.
        assertTrue(run("wait 62", "block 200 70 0").contains("[client] minecraft:stone"));
        // Each call remembers a new position, and the loop stops at the first refusal, which must
        // come after exactly 20,000 acceptances.
        int queued = 0;
        while (BlockRestore.remember(level, new BlockPos(queued, 100, 0), stone)) queued++;
        assertEquals(20_000, queued);
    }
}
