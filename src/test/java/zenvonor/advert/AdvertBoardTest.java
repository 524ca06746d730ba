/*
 * Drives one shared game through console-style commands to test the advertising board from end to
 * end: editing through its screen, the server's refusals, the preset gallery, image loading and
 * drawing. It also calls apply, the allowlist and the payload codec directly. setUp must finish
 * before any test runs. It starts a local HTTP server that serves the test images, writes the
 * allowlist, the presets and a local banner into the game folder, and only then starts the game,
 * so the game reads those files at start. All tests share that game, so each one places its board
 * at its own coordinates.
 */
package zenvonor.advert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sun.net.httpserver.HttpServer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import zenvonor.advert.client.AdvertRenderer;

/** Advertising boards: the settings screen, the server's checks, presets and gallery, images, drawing. */
class AdvertBoardTest extends GameTest {

    /**
     * Base address of the local HTTP server, including the port it was given; set once in setUp.
     */
    static String site;

    /**
     * Encodes a blank RGB image of the given size as PNG bytes; only its size and format matter to
     * these tests.
     */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @BeforeAll
    static void setUp() throws Exception {
        // ok is a small valid image; big is 4097 pixels wide, one more than 4096, and the tests
        // expect it to fail to load.
        byte[] ok = png(4, 2), big = png(4097, 1);
        // Port 0 lets the system pick a free port, which is read back below to build site.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Three paths answer with content, and text.png is not an image; any other path gets
            // 404 with a -1 length, which sends no body.
            byte[] body = path.equals("/ok.png") ? ok : path.equals("/big.png") ? big : path.equals("/text.png") ? "hi".getBytes() : null;
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        site = "http://127.0.0.1:" + http.getAddress().getPort();
        file("config/rpadvert-allowlist.txt", "# test\n127.0.0.1\ncdn.example\n");
        // One preset per line, written as name|link; the line without the bar and the one whose
        // domain is not listed are the two the gallery test expects to be left out.
        file("config/rpadvert-presets.txt", "# presets\nНаш|" + site + "/ok.png\nбез черты\nЧужой|https://evil.example/a.png\nБаннер|shop.png\n");
        // file creates the banners folder; the next line replaces the empty text with real PNG
        // bytes, which file cannot write since it takes a String.
        file("config/rpadvert/banners/shop.png", "");
        Files.write(dir.resolve("config/rpadvert/banners/shop.png"), png(2, 2));
        // Started last so that the game reads the files written above.
        start();
    }

    /** Opens the board's screen, types the link and applies it. */
    static String setLink(String pos, String url) {
        return run("use " + pos, "click 200 112", "type " + url, "click 200 270");
    }

    @Test
    void editsABoardThroughItsScreenAndKeepsItAcrossRestart() {
        // Width 30, height 0.1 and lift 20 lie outside the allowed ranges; the saved NBT below
        // shows them clamped to 24, 0.5 and 16.
        run("place rpadvert:advert 2 64 2", "use 2 64 2", "click 200 112", "type shop.png",
                "click 200 158", "type 30", "click 260 158", "type 0.1", "click 330 158", "type 20", "click 200 192", "click 350 216");
        // The click on the apply button is what closes the screen.
        assertTrue(run("click 200 270").contains("[screen] closed"));
        String saved = "{Url:\"shop.png\",Width:24.0f,Height:0.5f,Lift:16.0f,Glowing:0b,CityAds:1b}";
        // After a restart, both the server's and the client's copy of the block must hold the same
        // saved values.
        String block = run("restart", "block 2 64 2");
        assertTrue(block.contains("[server] rpadvert:advert[facing=north] " + saved), block);
        assertTrue(block.contains("[client] rpadvert:advert[facing=north] " + saved), block);
    }

    @Test
    void serverRefusesNonEditorsRefusedLinksAndBoardsOutOfReach() {
        // Three boards: one for the refused link and the lost right to edit, one at x 90 that the
        // test name calls out of reach, and one at x 30, in chunk 1, which is unloaded while its
        // screen is open.
        run("place rpadvert:advert 4 64 4", "place rpadvert:advert 90 64 0", "place rpadvert:advert 30 64 0");
        // A link on an unlisted domain gets the refusal in chat.
        assertTrue(setLink("4 64 4", "https://evil.example/a.png").contains("[chat] Эта ссылка не разрешена настройками сервера."));
        // Opens the screen while still an operator, then drops to level 0 before applying, so only
        // the server's check can refuse the edit.
        run("use 4 64 4", "op 0");
        assertTrue(run("click 200 270").contains("[chat] Нет прав менять рекламные щиты."));
        // At level 0 the client's own check keeps the screen from opening.
        assertFalse(run("use 4 64 4").contains("[screen]"));
        run("op 4");
        setLink("90 64 0", "shop.png");
        // x 30 lies in chunk 1 because 30 / 16 rounds down to 1, so that board is not loaded when
        // the apply arrives.
        run("use 30 64 0", "click 200 112", "type shop.png", "unload 1 0");
        run("click 200 270", "load 1 0");
        String boards = run("block 4 64 4", "block 90 64 0", "block 30 64 0");
        // None of the three boards may hold shop.png; a saved link would show up as Url:"s...
        assertFalse(boards.contains("Url:\"s"), boards);
    }

    @Test
    void galleryShowsLocalBannersThenServerPresetsAndFillsTheLink() {
        // The click at 200,216 opens the gallery.
        run("place rpadvert:advert 6 64 6", "use 6 64 6", "click 200 216");
        String screen = run("screen");
        // Rows are 20 pixels apart: the local banner comes first, then the presets in file order.
        assertTrue(screen.contains("text 500,89 shop.png\n  text 500,109 Наш\n  text 500,129 Баннер\n"), screen);
        assertFalse(screen.contains("Чужой") || screen.contains("без черты"));
        // Clicking the second row copies that preset's link into the link field.
        assertTrue(run("click 500 110", "screen").contains("field \"" + site + "/ok.png\""));
    }

    @Test
    void imageLoadsOffTheMainThreadAndTheStatusFollowsIt() throws Exception {
        run("place rpadvert:advert 8 64 8");
        setLink("8 64 8", site + "/ok.png");
        // Right after the link is set the image has not arrived yet, so the placeholder is drawn.
        assertTrue(run("render 8 64 8").contains("placeholder.png"));
        String drawn = run("wait 1", "render 8 64 8");
        // Once the image has loaded, the picture is drawn cut-out and at full brightness, with
        // light f000f0.
        assertTrue(drawn.contains("entity_cutout(rpadvert:advert/") && drawn.contains("light f000f0"), drawn);
        assertTrue(run("use 8 64 8", "screen").contains("Картинка готова"));
        run("key escape");
        // A missing file, a body that is not an image, and an image that is too wide must each end
        // with the load-failed status.
        for (String bad : new String[]{"/none.png", "/text.png", "/big.png"}) {
            setLink("8 64 8", site + bad);
            assertTrue(run("wait 1", "use 8 64 8", "screen").contains("Не удалось загрузить"), bad);
            run("key escape");
        }
        // A bare type command empties the link field.
        run("use 8 64 8", "click 200 112", "type");
        assertTrue(run("screen").contains("Пустая ссылка"));
        // After the click at 350,192, the status reads as not yet loaded, which the assertion
        // message calls forgotten.
        run("type " + site + "/big.png", "click 350 192");
        assertTrue(run("screen").contains("Картинка ещё не загружалась"), "forgotten, not loaded yet");
        run("key escape");
    }

    @Test
    void rendersTheFrameLegsAndTheCityAdForBoardsWithoutALink() {
        run("place rpadvert:advert 10 64 10");
        String lifted = run("render 10 64 10");
        // Each frame box draws four quads, so 24 quads make six boxes; with lift 0 only four boxes
        // remain, because the two legs are gone.
        assertTrue(lifted.contains("frame.png): 24 quads"), lifted);
        run("use 10 64 10", "click 330 158", "type 0", "click 200 270");
        assertTrue(run("render 10 64 10").contains("frame.png): 16 quads"));
        // A board without a link shows the city ad; the second render, half a second later,
        // expects the ad's image to have loaded.
        run("feed ads shop.png|Магазин");
        String ad = run("render 10 64 10", "wait 0.5", "render 10 64 10");
        assertTrue(ad.contains("entity_cutout(rpadvert:advert/") && ad.contains("light f000f0"), ad);
    }

    @Test
    void frameTopWallsFaceUpAndBottomWallsFaceDown() {
        run("place rpadvert:advert 12 64 12");
        // Renders directly into a recorder instead of through the console, so that each quad's
        // corners can be read.
        MultiBufferSource.Recorder recorder = new MultiBufferSource.Recorder();
        new AdvertRenderer(null).render((AdvertBlockEntity) Minecraft.getInstance().level.getBlockEntity(new BlockPos(12, 64, 12)),
                0f, new PoseStack(), recorder, 0, 0);
        // The quads of the first render type are taken as the frame's.
        List<MultiBufferSource.Recorder.Quad> frame = recorder.quads.values().iterator().next();
        for (int box = 0; box < frame.size(); box += 4) {
            // Each box draws its front, back, top wall and bottom wall.
            List<Vector3f> top = frame.get(box + 2).corners(), bottom = frame.get(box + 3).corners();
            // The cross product of two edges gives the face's normal from its winding; a positive
            // y means the top wall faces up.
            assertTrue(new Vector3f(top.get(1)).sub(top.get(0)).cross(new Vector3f(top.get(2)).sub(top.get(1))).y > 0, "top of box " + box / 4);
            assertTrue(new Vector3f(bottom.get(1)).sub(bottom.get(0)).cross(new Vector3f(bottom.get(2)).sub(bottom.get(1))).y < 0);
        }
    }

    @Test
    void applyClampsSizesAndLiftAndCutsTheLink() {
        AdvertBlockEntity board = new AdvertBlockEntity(BlockPos.ZERO, RpAdvert.ADVERT_BLOCK.get().defaultBlockState());
        // A 600-char link, a width below the floor, and a height and lift out of range come back
        // as 512 chars, 0.5, 24 and -8.
        board.apply("x".repeat(600), 0.1f, 99f, -10f, true, false);
        assertEquals(512, board.url().length());
        assertEquals(0.5f, board.width());
        assertEquals(24f, board.height());
        assertEquals(-8f, board.lift());
        // A null link becomes empty, and lift 20 is clamped to the upper bound of 16.
        board.apply(null, 3f, 3f, 20f, true, false);
        assertEquals("", board.url());
        assertEquals(16f, board.lift());
    }

    @Test
    void allowlistTakesListedHostsSubdomainsAndPlainFileNames() {
        // These checks rely on the allowlist written in setUp and loaded at start.
        assertTrue(AdvertConfig.isAllowed(""));
        assertTrue(AdvertConfig.isAllowed("banner.png"));
        assertTrue(AdvertConfig.isAllowed("https://cdn.example/a.png"));
        assertTrue(AdvertConfig.isAllowed("HTTP://img.CDN.example/a.png"));
        // A host must equal the domain or end with a dot followed by it, so a host that only ends
        // in the same letters fails, and so does one that only starts with the domain.
        assertFalse(AdvertConfig.isAllowed("https://evilcdn.example/a.png"));
        assertFalse(AdvertConfig.isAllowed("https://cdn.example.evil.net/a.png"));
        // Only the http and https schemes pass.
        assertFalse(AdvertConfig.isAllowed("ftp://cdn.example/a.png"));
        // A slash, backslash or colon stops a link from being a plain file name, and neither of
        // these links starts with http.
        assertFalse(AdvertConfig.isAllowed("../secret.png"));
        assertFalse(AdvertConfig.isAllowed("C:\\banner.png"));
    }

    @Test
    void payloadWithoutTheCityAdsByteDecodesAsOff() {
        // Written by hand without the last boolean, so the decoder must read a missing city-ads
        // byte as false.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeBlockPos(new BlockPos(1, 2, 3));
        buf.writeUtf("a.png", 512);
        buf.writeFloat(2f);
        buf.writeFloat(1f);
        buf.writeFloat(0f);
        buf.writeBoolean(true);
        SetAdvertPayload payload = SetAdvertPayload.CODEC.decode(buf);
        assertEquals(new SetAdvertPayload(new BlockPos(1, 2, 3), "a.png", 2f, 1f, 0f, true, false), payload);
    }
}
