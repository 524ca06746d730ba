package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** Stand-in for Minecraft's DynamicTexture: a texture made from an image. */
public class DynamicTexture extends AbstractTexture {

    public DynamicTexture(NativeImage image) {
    }
}
