package net.neoforged.api.distmarker;

/** Stand-in for NeoForge's Dist: which kind of game is running. */
public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
