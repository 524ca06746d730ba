package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft's AbstractTexture. */
public abstract class AbstractTexture {
}
