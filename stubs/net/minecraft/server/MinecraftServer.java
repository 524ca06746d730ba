package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Stand-in for Minecraft's integrated server: one overworld kept in the game folder's world/. */
public class MinecraftServer {

    private final Path directory;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public MinecraftServer(Path directory) throws IOException {
        this.directory = directory;
        this.overworld = new ServerLevel(this, directory.resolve("world"));
    }

    public Path getServerDirectory() {
        return directory;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * Only the overworld exists here, so any other dimension key gives null, unlike Minecraft,
     * which also loads the nether and the end.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return Level.OVERWORLD.equals(dimension) ? overworld : null;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public void tick() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(overworld));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void save() throws IOException {
        overworld.save();
    }
}
