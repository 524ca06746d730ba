package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

/** Stand-in for Minecraft's GameRenderer: holds the camera. */
public class GameRenderer {

    private final Camera camera;

    public GameRenderer(Minecraft minecraft) {
        this.camera = new Camera(minecraft);
    }

    public Camera getMainCamera() {
        return camera;
    }
}
