package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's RenderType: named by its kind and texture. */
public record RenderType(String name) {

    public static RenderType entityCutout(ResourceLocation texture) {
        return new RenderType("entity_cutout(" + texture + ")");
    }

    public static RenderType gui() {
        return new RenderType("gui");
    }
}
