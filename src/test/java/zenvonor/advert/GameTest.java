package zenvonor.advert;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import standin.Console;

/** A test class plays one game on the stand-in, in a JVM of its own; a test reads like a console script. */
public abstract class GameTest {

    @TempDir
    protected static Path dir;

    protected static Console game;

    /** Writes a file of the game folder before the game starts. */
    protected static void file(String name, String text) throws Exception {
        Files.createDirectories(dir.resolve(name).getParent());
        Files.writeString(dir.resolve(name), text);
    }

    protected static void start() throws Exception {
        game = new Console(dir);
    }

    /** Runs the lines and returns all they printed. */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) game.run(line).forEach(s -> out.append(s).append('\n'));
        return out.toString();
    }

    /** The server's overworld. */
    protected static ServerLevel level() {
        return Minecraft.getInstance().getSingleplayerServer().overworld();
    }
}
