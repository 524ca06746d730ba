package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's VoxelShape: one box in sixteenths of a block. */
public record VoxelShape(double x0, double y0, double z0, double x1, double y1, double z1) {
}
