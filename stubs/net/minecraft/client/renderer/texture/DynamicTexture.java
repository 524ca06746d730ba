package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** Stand-in for Minecraft's DynamicTexture: a texture made from an image. */
public class DynamicTexture extends AbstractTexture {

    private final NativeImage image;

    public DynamicTexture(NativeImage image) {
        this.image = image;
    }

    public NativeImage getPixels() {
        return image;
    }
}
