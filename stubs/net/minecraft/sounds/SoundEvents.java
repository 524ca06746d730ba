package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvents. */
public final class SoundEvents {

    public static final SoundEvent LEVER_CLICK = new SoundEvent("minecraft:block.lever.click");

    private SoundEvents() {}
}
