package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvent: a sound's name. */
public record SoundEvent(String name) {
}
