package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT Tag: compounds and lists; numbers and strings are kept as Java values. */
public interface Tag {

    int TAG_COMPOUND = 10;
}
