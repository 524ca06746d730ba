package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Entity: position, rotation, level and sneaking. */
public abstract class Entity {

    private final UUID uuid;
    protected Level level;
    protected Vec3 position = new Vec3(0, 0, 0);
    protected float yRot;
    protected float xRot;
    private boolean shiftKeyDown;

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        position = new Vec3(x, y, z);
        yRot = yaw;
        xRot = pitch;
    }
}
