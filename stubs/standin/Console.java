/*
 * Client and integrated server run on one thread here, each tick running the server and then the
 * client's queued tasks in turn, whereas the game runs the integrated server on its own thread.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The stand-in game's start: loads the mod on the stand-in loader, starts the integrated server
 * on a game folder, joins one player at 0 64 0 (an operator, survival) and reads one verb a line,
 * printing what the player would see.
 */
public final class Console {

    private static final List<String> OUT = Collections.synchronizedList(new ArrayList<>());
    private static final PrintStream PRINT = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));

    private final Path gameDir;
    private final Minecraft mc;
    private MinecraftServer server;
    private ServerPlayer player;
    private Vec3 savedPos = new Vec3(0, 64, 0);
    private float savedYaw;
    private float savedPitch;
    private GameType savedMode = GameType.SURVIVAL;
    private int savedOp = 4;
    private String lastSeen = "";
    private int mouseX = -1;
    private int mouseY = -1;

    public static void say(String line) {
        PRINT.println(line);
        OUT.add(line);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) console.run(line);
        console.server.save();
    }

    public Console(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        Files.createDirectories(gameDir);
        mc = new Minecraft(gameDir.toFile());
        ModLoader.load(Dist.CLIENT, Modpack::register);
        say("[mod] " + ModLoader.modId + " loaded");
        say("[mod] blocks: " + ids(BuiltInRegistries.BLOCK));
        say("[mod] items: " + ids(BuiltInRegistries.ITEM));
        say("[mod] block entities: " + ids(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        for (Map.Entry<ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entries().entrySet()) {
            say("[mod] tab " + tab.getKey() + " \"" + tab.getValue().getDisplayName().getString() + "\": " + tab.getValue()
                    .getDisplayItems().stream().map(i -> String.valueOf(BuiltInRegistries.ITEM.getKey(i))).collect(Collectors.joining(" ")));
        }
        startServer();
        login();
    }

    private static String ids(Registry<?> registry) {
        return registry.entries().keySet().stream().filter(id -> id.namespace().equals(ModLoader.modId))
                .map(ResourceLocation::toString).collect(Collectors.joining(" "));
    }

    private void startServer() throws Exception {
        server = new MinecraftServer(gameDir);
        mc.server = server;
        server.start();
    }

    /** Runs one line and returns what it printed. */
    public List<String> run(String line) {
        int from = OUT.size();
        say("> " + line);
        String trimmed = line.trim();
        if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
            try {
                verb(trimmed);
            } catch (CommandSyntaxException e) {
                say("[chat] " + e.getMessage());
            } catch (Exception e) {
                say("error: " + e);
            }
            sync();
        }
        synchronized (OUT) {
            return new ArrayList<>(OUT.subList(from, OUT.size()));
        }
    }

    private void verb(String line) throws Exception {
        if (line.startsWith("/")) {
            requirePlayer();
            Commands.DISPATCHER.execute(line.substring(1), new CommandSourceStack(player));
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "login" -> login();
            case "logout" -> logout();
            case "restart" -> {
                if (player != null) logout();
                server.save();
                startServer();
                login();
            }
            case "op" -> requirePlayer().setPermissionLevel(Integer.parseInt(a[1]));
            case "mode" -> requirePlayer().setGameMode(GameType.valueOf(a[1].toUpperCase(Locale.ROOT)));
            case "tp" -> requirePlayer().teleportTo(level(), d(a[1]), d(a[2]), d(a[3]),
                    a.length > 5 ? (float) d(a[4]) : player.getYRot(), a.length > 5 ? (float) d(a[5]) : player.getXRot());
            case "sneak" -> requirePlayer().setShiftKeyDown(a[1].equals("on"));
            case "load" -> level().loadChunk(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "unload" -> level().unloadChunk(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "set" -> level().setBlock(pos(a, 2), BlockStateParser.parse(a[1]), 3);
            case "place" -> place(a[1], pos(a, 2));
            case "break" -> breakBlock(pos(a, 1));
            case "use" -> use(pos(a, 1));
            case "block" -> {
                BlockPos pos = pos(a, 1);
                describe("server", level(), pos);
                if (mc.level != null) describe("client", mc.level, pos);
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
            }
            case "wait" -> {
                for (int i = (int) (d(a[1]) * 20); i > 0; i--) {
                    tick();
                    Thread.sleep(50);
                }
            }
            case "screen" -> printScreen();
            case "screenshot" -> screenshot(Path.of(a[1]));
            case "click" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                requireScreen().mouseClicked(mouseX, mouseY, 0);
            }
            case "scroll" -> requireScreen().mouseScrolled(mouseX, mouseY, 0, d(a[1]));
            case "key" -> requireScreen().keyPressed(switch (a[1]) {
                case "up" -> GLFW.GLFW_KEY_UP;
                case "down" -> GLFW.GLFW_KEY_DOWN;
                case "pageup" -> GLFW.GLFW_KEY_PAGE_UP;
                case "pagedown" -> GLFW.GLFW_KEY_PAGE_DOWN;
                case "escape" -> GLFW.GLFW_KEY_ESCAPE;
                default -> throw new IllegalArgumentException("unknown key " + a[1]);
            }, 0, 0);
            case "type" -> {
                EditBox field = (EditBox) requireScreen().children().stream().filter(w -> w instanceof EditBox && w.isFocused())
                        .findFirst().orElseThrow(() -> new IllegalStateException("no field is focused"));
                field.setValue(line.length() > 5 ? line.substring(5) : "");
            }
            case "render" -> render(pos(a, 1));
            case "feed" -> feed(a[1], line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "");
            default -> say("unknown verb: " + a[0]);
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private ServerLevel level() {
        return server.overworld();
    }

    private ServerPlayer requirePlayer() {
        if (player == null) throw new IllegalStateException("no player is logged in");
        return player;
    }

    private net.minecraft.client.gui.screens.Screen requireScreen() {
        if (mc.screen == null) throw new IllegalStateException("no screen is open");
        return mc.screen;
    }

    private void login() {
        if (player != null) return;
        player = new ServerPlayer(server, level(), PLAYER_ID);
        player.moveTo(savedPos.x, savedPos.y, savedPos.z, savedYaw, savedPitch);
        player.setGameMode(savedMode);
        player.setPermissionLevel(savedOp);
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(PLAYER_ID, mc.level);
        level().sendChunks(mc.level);
        sync();
        server.getPlayerList().placeNewPlayer(player);
        say("[server] Player joined at " + player.blockPosition() + ", " + savedMode.name().toLowerCase(Locale.ROOT));
    }

    private void logout() {
        requirePlayer();
        server.getPlayerList().remove(player);
        savedPos = player.position();
        savedYaw = player.getYRot();
        savedPitch = player.getXRot();
        savedMode = player.gameMode.getGameModeForPlayer();
        // Levels 1 and 3 come back as 0 and 2 after logging in again, whereas the game keeps the
        // exact op level.
        savedOp = player.hasPermissions(4) ? 4 : player.hasPermissions(2) ? 2 : 0;
        player = null;
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        say("[server] Player left");
    }

    /** The client's player follows what the server says of it; a move or a new mode is shown. */
    private void sync() {
        if (player != null && mc.player != null) {
            GameType mode = player.gameMode.getGameModeForPlayer();
            mc.player.sync(player, mode, player.isShiftKeyDown());
            String now = String.format(Locale.ROOT, "[player] at %s facing %.0f %.0f, %s", player.position(),
                    player.getYRot(), player.getXRot(), mode.name().toLowerCase(Locale.ROOT));
            if (!now.equals(lastSeen)) say(now);
            lastSeen = now;
        }
    }

    private void tick() {
        server.tick();
        mc.runTasks();
        sync();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        frame();
    }

    /** A frame of the world: each block entity renderer in view draws, into nothing kept. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void frame() {
        if (mc.level == null || mc.player == null) return;
        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        for (BlockEntity entity : mc.level.blockEntities()) {
            BlockEntityRendererProvider provider = EntityRenderersEvent.BLOCK_ENTITY_RENDERERS.get(entity.getType());
            if (provider == null) continue;
            // A fresh renderer is built for every block entity in each frame, whereas the game
            // builds one per type when renderers reload.
            BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context(mc.font));
            if (camera.distanceTo(Vec3.atCenterOf(entity.getBlockPos())) <= renderer.getViewDistance()) {
                renderer.render(entity, 0f, new PoseStack(), new MultiBufferSource.Recorder(), 0x00F00000, 0);
            }
        }
    }

    private void place(String id, BlockPos pos) {
        requirePlayer();
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null) throw new IllegalArgumentException("Unknown block type '" + id + "'");
        BlockState state = block.getStateForPlacement(new BlockPlaceContext(player));
        if (state == null || !level().setBlock(pos, state, 3)) return;
        // Posted only after the block is set, and a cancellation is not checked, whereas NeoForge
        // restores the old block when EntityPlaceEvent is cancelled.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level(), pos, player));
    }

    private void breakBlock(BlockPos pos) {
        requirePlayer();
        BlockState state = level().getBlockState(pos);
        if (state.isAir()) throw new IllegalStateException("nothing to break at " + pos);
        // Cancelling this BreakEvent does not stop the next line from removing the block, whereas
        // in NeoForge a cancelled break leaves it in place.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos));
        level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The right-click runs on the client first, then on the server. */
    private void use(BlockPos pos) {
        requirePlayer();
        BlockHitResult hit = new BlockHitResult(pos);
        mc.level.getBlockState(pos).useWithoutItem(mc.level, mc.player, hit);
        level().getBlockState(pos).useWithoutItem(level(), player, hit);
    }

    private void describe(String side, Level level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        say("[" + side + "] " + level.getBlockState(pos) + (level.isLoaded(pos) ? "" : " (not loaded)")
                + (entity == null ? "" : " " + entity.saveWithoutMetadata(RegistryAccess.BUILTIN)));
    }

    private GuiGraphics draw(boolean hud) {
        GuiGraphics g = new GuiGraphics();
        if (hud) mc.guiLayers.forEach(layer -> layer.render(g, new net.minecraft.client.DeltaTracker() {}));
        if (mc.screen != null) mc.screen.render(g, mouseX, mouseY, 0);
        return g;
    }

    private void printScreen() {
        if (mc.screen == null) {
            say("[screen] none");
            return;
        }
        GuiGraphics g = draw(false);
        say("[screen] " + mc.screen.getTitle().getString());
        for (AbstractWidget widget : mc.screen.children()) say("  " + widget.describe());
        for (String s : g.strings) say("  text " + s);
    }

    private void screenshot(Path file) throws Exception {
        GuiGraphics g = draw(true);
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(g.image, "png", file.toFile());
        say("[screenshot] " + file + " (" + g.image.getWidth() + "x" + g.image.getHeight() + ")");
        for (String s : g.strings) say("  text " + s);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render(BlockPos pos) {
        BlockEntity entity = mc.level == null ? null : mc.level.getBlockEntity(pos);
        BlockEntityRendererProvider provider = entity == null ? null : EntityRenderersEvent.BLOCK_ENTITY_RENDERERS.get(entity.getType());
        if (provider == null) throw new IllegalStateException("no block entity renderer at " + pos);
        BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context(mc.font));
        double distance = mc.gameRenderer.getMainCamera().getPosition().distanceTo(Vec3.atCenterOf(pos));
        say(String.format(Locale.ROOT, "[render] %s at %s, camera %.1f blocks away", mc.level.getBlockState(pos), pos, distance));
        if (distance > renderer.getViewDistance()) {
            say("  beyond its view distance of " + renderer.getViewDistance());
            return;
        }
        MultiBufferSource.Recorder recorder = new MultiBufferSource.Recorder();
        renderer.render(entity, 0f, new PoseStack(), recorder, 0x00F00000, 0);
        for (Map.Entry<RenderType, List<MultiBufferSource.Recorder.Quad>> e : recorder.quads.entrySet()) {
            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
            float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            TreeSet<String> lights = new TreeSet<>();
            for (MultiBufferSource.Recorder.Quad q : e.getValue()) {
                lights.add(Integer.toHexString(q.light()));
                for (Vector3f c : q.corners()) {
                    float[] v = {c.x, c.y, c.z};
                    for (int i = 0; i < 3; i++) {
                        min[i] = Math.min(min[i], v[i]);
                        max[i] = Math.max(max[i], v[i]);
                    }
                }
            }
            say(String.format(Locale.ROOT, "  %s: %d quads, light %s, x %.2f..%.2f y %.2f..%.2f z %.2f..%.2f", e.getKey().name(),
                    e.getValue().size(), String.join(",", lights), min[0], max[0], min[1], max[1], min[2], max[2]));
        }
        recorder.texts.forEach(t -> say("  " + t));
        if (recorder.quads.isEmpty() && recorder.texts.isEmpty()) say("  nothing drawn");
    }

    /** The outside game server sends a feed: a count, then each line as a length and its UTF-8 bytes. */
    private void feed(String name, String lines) {
        requirePlayer();
        List<String> list = lines.isEmpty() ? List.of() : List.of(lines.split(";", -1));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(list.size());
        for (String s : list) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            buf.writeShort(b.length);
            buf.writeBytes(b);
        }
        PayloadRegistrar.receive(ResourceLocation.fromNamespaceAndPath(ModLoader.modId, name), buf, false, mc.player);
        say("[feed] " + name + ": " + list.size() + " lines");
    }
}
