package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Camera: at the player's eyes. */
public class Camera {

    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Vec3 getPosition() {
        Vec3 feet = minecraft.player.position();
        return new Vec3(feet.x, feet.y + 1.62, feet.z);
    }
}
