package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;

import standin.Console;

/** Stand-in for Minecraft's client: its player, level, open screen, HUD layers and main-thread tasks. */
public class Minecraft {

    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final List<LayeredDraw.Layer> guiLayers = new ArrayList<>();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public MinecraftServer server;
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public void setScreen(Screen next) {
        if (screen == null && next == null) return;
        screen = next;
        if (next == null) {
            Console.say("[screen] closed");
        } else {
            // Always sizes screens to 640 by 360 and never calls the old screen's removed, unlike
            // the real client.
            next.init(this, 640, 360);
            Console.say("[screen] " + next.getTitle().getString());
        }
    }

    /** Runs on the main thread at the next tick. */
    public void execute(Runnable task) {
        // Always queues until runTasks, even on the main thread, where the real client runs the
        // task at once.
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
    }
}
