package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's CollisionContext; no member is used. */
public interface CollisionContext {
}
