package net.minecraft.core;

/** Stand-in for Minecraft's Direction: the six faces, with yaw for the horizontal ones. */
public enum Direction {
    DOWN(-1), UP(-1), NORTH(180), SOUTH(0), WEST(90), EAST(270);

    private final int yRot;

    Direction(int yRot) {
        this.yRot = yRot;
    }

    public enum Axis { X, Y, Z }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public float toYRot() {
        return yRot;
    }

    public Axis getAxis() {
        return this == UP || this == DOWN ? Axis.Y : this == NORTH || this == SOUTH ? Axis.Z : Axis.X;
    }

    /** The horizontal direction a yaw looks along: 0 south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(double yaw) {
        Direction[] byQuarter = {SOUTH, WEST, NORTH, EAST};
        return byQuarter[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
