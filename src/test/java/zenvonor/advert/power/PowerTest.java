/*
 * Tests city power in one shared game: the switch block, the /power command and its argument
 * ranges, how lamps are swapped, unlit and relit, and power zones that darken chunks loaded later.
 * Each test works around its own x coordinate, thousands of blocks from the others. The last test
 * uses PowerGrid on its own, without the game.
 */
package zenvonor.advert.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import zenvonor.advert.GameTest;

/** City power: the switch, /power, what power does to lamps and zones. */
class PowerTest extends GameTest {

    @BeforeAll
    static void setUp() throws Exception {
        start();
    }

    @Test
    void switchCutsAndRestoresTheCityAroundIt() {
        // The player at yaw 180 looks north, so the switch is placed facing south.
        run("set industrialdeco:street_lamp[facing=east] 3000 64 0", "set minecraft:redstone_lamp[lit=true] 3002 64 20",
                "tp 3000 64 -3 180 0", "place rpadvert:power_switch 3001 64 -2");
        assertTrue(run("block 3001 64 -2").contains("[server] rpadvert:power_switch[facing=south,powered=true]"));
        // One use cuts the power: a low click pitch, a count of 2, and the street lamp swapped for
        // the off block with its facing kept.
        String off = run("use 3001 64 -2");
        assertTrue(off.contains("[sound] minecraft:block.lever.click at 3001 64 -2 pitch 0.5"), off);
        assertTrue(off.contains("[actionbar] Питание отключено: погашено объектов 2"), off);
        assertTrue(run("block 3001 64 -2").contains("[client] rpadvert:power_switch[facing=south,powered=false]"));
        assertTrue(run("block 3000 64 0").contains("[client] rpadvert:street_lamp_off[facing=east]"));
        String on = run("use 3001 64 -2", "block 3000 64 0", "block 3002 64 20");
        // The second use restores both lights, with the click at pitch 0.9.
        assertTrue(on.contains("pitch 0.9") && on.contains("[actionbar] Питание восстановлено: включено объектов 2"), on);
        assertTrue(on.contains("[client] industrialdeco:street_lamp[facing=east]") && on.contains("[client] minecraft:redstone_lamp[lit=true]"), on);
    }

    @Test
    void powerCommandIsForOperatorsWithinItsRange() {
        run("tp -3000 64 0", "set minecraft:redstone_lamp[lit=true] -2990 64 0", "set minecraft:glowstone -2995 64 0");
        // The radius for on and off must be 1 to 2048; scan accepts at most 128.
        assertTrue(run("/power off 2049").contains("[chat] Integer must not be more than 2048, found 2049"));
        assertTrue(run("/power on 0").contains("[chat] Integer must not be less than 1, found 0"));
        assertTrue(run("/power scan 129").contains("found 129"));
        String scan = run("/power scan");
        // Scan lists each light-giving block within radius 32 and whether the switch handles it.
        assertTrue(scan.contains("[chat] Свет в радиусе 32:\n[chat] minecraft:glowstone — 1 шт. (рубильник не берёт)\n"
                + "[chat] minecraft:redstone_lamp — 1 шт. (гасим)"), scan);
        assertTrue(run("/power off 20").contains("[chat] Электричество отключено: ламп 1, фонарей 0 (радиус 20)"));
        // power at takes x y z, a radius and on or off, and reports the point as x and z.
        assertTrue(run("/power at -2990 64 0 5 on").contains("[chat] Электричество подано у точки -2990 0: ламп 1, фонарей 0"));
        assertTrue(run("tp -3000 64 500", "/power scan 3").contains("[chat] Светящихся блоков в радиусе 3 нет"));
        String refused = run("op 0", "/power on", "op 4");
        // At level 0 the command is hidden, so it reads as unknown.
        assertTrue(refused.contains("[chat] Unknown or incomplete command"), refused);
    }

    @Test
    void lampsSwapToggleAndDarkenAndTheZoneDarkensChunksLoadedLater() {
        // The lamps at 6200 and 6400 sit in chunks 387 and 400, because 6200 / 16 = 387.5 and 6400
        // / 16 = 400; both chunks are unloaded before power goes off.
        run("tp 6000 64 0", "set industrialdeco:street_lamp[facing=west] 6001 64 0", "set minecraft:redstone_lamp[lit=true] 6003 64 0",
                "set trafficcraft:street_lamp 6005 64 0", "set minecraft:redstone_lamp[lit=true] 6200 64 0", "set minecraft:redstone_lamp[lit=true] 6400 64 0",
                "unload 387 0", "unload 400 0");
        // Only the three lights in loaded chunks are counted.
        assertTrue(run("/power off 500").contains("ламп 2, фонарей 1"));
        String dark = run("block 6001 64 0", "block 6003 64 0", "block 6005 64 0");
        assertTrue(dark.contains("[server] rpadvert:street_lamp_off[facing=west]") && dark.contains("[server] minecraft:redstone_lamp[lit=false]"), dark);
        // The lamp's on and off times are stored in its NeoForgeData and set to zero.
        assertTrue(dark.contains("[server] trafficcraft:street_lamp {OnTime:0,OffTime:0,NeoForgeData:{zenvonorLampOn:13000,zenvonorLampOff:23000}}"), dark);
        // Loading chunk 400 after the restart, with no player nearby, leaves its lamp lit.
        run("restart", "load 400 0", "tick 40");
        assertTrue(run("block 6400 64 0").contains("[server] minecraft:redstone_lamp[lit=true]"), "loaded, but not ticking");
        run("tp 6200 64 0", "tick 20");
        // Once a player stands there, the saved zone darkens the chunk.
        assertTrue(run("block 6200 64 0").contains("[server] minecraft:redstone_lamp[lit=false]"));
        run("tp 6400 64 0", "tick 20");
        assertTrue(run("block 6400 64 0").contains("[client] minecraft:redstone_lamp[lit=false]"));
        String relit = run("/power at 6000 64 0 500 on", "block 6001 64 0", "block 6005 64 0");
        // Switching on restores the street lamp and its stored times.
        assertTrue(relit.contains("[server] industrialdeco:street_lamp[facing=west]") && relit.contains("{OnTime:13000,OffTime:23000}"), relit);
    }

    @Test
    void aChunkLoadedInAnotherLevelIsDarkenedInThatLevel() throws Exception {
        run("tp 12000 64 0");
        // A second level with its own grid, so the off zone exists only in that level.
        ServerLevel other = new ServerLevel(level().getServer(), dir.resolve("other"));
        BlockPos lamp = new BlockPos(12001, 64, 0);
        other.setBlock(lamp, BlockStateParser.parse("minecraft:redstone_lamp[lit=true]"), 3);
        PowerGrid.get(other).set(new BlockPos(12000, 64, 0), 100, false);
        // x 12001 lies in chunk 750; reloading that chunk must darken the lamp in the same level.
        other.unloadChunk(750, 0);
        other.loadChunk(750, 0);
        run("tick 2");
        assertEquals("minecraft:redstone_lamp[lit=false]", other.getBlockState(lamp).toString());
    }

    @Test
    void switchingOnLeavesStreetLampsAndLampsItDidNotDarken() {
        run("tp 9000 64 0", "set industrialdeco:street_lamp 9001 64 0", "set minecraft:redstone_lamp[lit=false] 9003 64 0",
                "set trafficcraft:street_lamp 9005 64 0", "set rpadvert:street_lamp_off 9007 64 0");
        // Switching on here, with nothing darkened before, still reports two lamps and one street
        // lamp.
        assertTrue(run("/power on 10").contains("ламп 2, фонарей 1"));
        String after = run("block 9001 64 0", "block 9003 64 0", "block 9005 64 0", "block 9007 64 0");
        assertTrue(after.contains("[server] industrialdeco:street_lamp[facing=north]") && after.contains("redstone_lamp[lit=true]"), after);
        // No off block is left in the area afterwards.
        assertTrue(after.contains("[server] trafficcraft:street_lamp {OnTime:13000,OffTime:23000}") && !after.contains("street_lamp_off"), after);
    }

    @Test
    void anOffZoneIsASquareAndWinsOverAnOnZone() {
        PowerGrid grid = new PowerGrid();
        grid.set(new BlockPos(0, 64, 0), 10, false);
        grid.set(new BlockPos(5, 64, 5), 100, true);
        // The off zone is a square: (10, -10) is inside radius 10 though about 14.1 from the
        // centre, and the on zone that also covers it does not win.
        assertTrue(grid.isDark(10, -10));
        // x 11 lies past the radius of 10.
        assertFalse(grid.isDark(11, 0));
        grid.set(new BlockPos(0, 64, 0), 10, true);
        assertFalse(grid.isDark(0, 0), "the same centre replaces its zone");
        // Replacing the zone still leaves two zones: the one centred at 0,0 and the one at 5,5.
        assertEquals(2, grid.zones().size());
    }
}
