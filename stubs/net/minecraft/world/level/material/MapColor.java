package net.minecraft.world.level.material;

/** Stand-in for Minecraft's MapColor; the colour has no effect here. */
public final class MapColor {

    public static final MapColor METAL = new MapColor();
    public static final MapColor COLOR_BLACK = new MapColor();
}
