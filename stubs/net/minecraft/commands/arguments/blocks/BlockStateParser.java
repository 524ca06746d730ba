package net.minecraft.commands.arguments.blocks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's BlockStateParser: reads "id[prop=value,…]". */
public final class BlockStateParser {

    private BlockStateParser() {}

    /**
     * Errors are IllegalArgumentException here, not the game's CommandSyntaxException, and a
     * missing closing bracket or a repeated property passes where the game rejects it.
     */
    public static BlockState parse(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null) throw new IllegalArgumentException("Unknown block type '" + id + "'");
        BlockState state = block.defaultBlockState();
        if (bracket < 0) return state;
        String props = text.substring(bracket + 1, text.endsWith("]") ? text.length() - 1 : text.length());
        for (String pair : props.split(",")) {
            if (pair.isBlank()) continue;
            String[] kv = pair.split("=", 2);
            Property<?> property = state.getProperties().stream().filter(p -> p.getName().equals(kv[0].trim())).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Block " + id + " does not have property '" + kv[0].trim() + "'"));
            state = withValue(state, property, kv.length > 1 ? kv[1].trim() : "");
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value).orElseThrow(() ->
                new IllegalArgumentException("Block property '" + property.getName() + "' does not accept '" + value + "'")));
    }
}
