/*
 * Starts a game in a temporary folder and checks the mod's registered blocks, items and block
 * entities, its creative tab and its command.
 */
package zenvonor.advert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import standin.Console;

/** The mod loads through the stand-in loader and registers what it declares. */
class ModLoadTest {

    /**
     * Ids in this mod's namespace, in the registry's order, so the assertions check the order as
     * well as the content.
     */
    private static List<String> ids(Registry<?> registry) {
        return registry.entries().keySet().stream().filter(id -> id.namespace().equals(RpAdvert.MOD_ID))
                .map(Object::toString).toList();
    }

    @Test
    void registersBlocksItemsTabAndCommand(@TempDir Path dir) throws Exception {
        new Console(dir);
        // Six blocks but only five items below: the unlit street lamp has no item of its own.
        assertEquals(List.of("rpadvert:advert", "rpadvert:street_lamp_off", "rpadvert:power_switch",
                "rpadvert:camera_monitor", "rpadvert:fuel_board", "rpadvert:job_board"), ids(BuiltInRegistries.BLOCK));
        List<String> items = List.of("rpadvert:advert", "rpadvert:power_switch", "rpadvert:camera_monitor",
                "rpadvert:fuel_board", "rpadvert:job_board");
        assertEquals(items, ids(BuiltInRegistries.ITEM));
        assertEquals(3, ids(BuiltInRegistries.BLOCK_ENTITY_TYPE).size());
        // The tab shows every item, in the same order as the item registry.
        assertEquals(items, RpAdvert.TAB.get().getDisplayItems().stream()
                .map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList());
        assertTrue(Commands.DISPATCHER.knows("power"));
    }
}
