/*
 * Plays one shared game to test security cameras: the world's camera registry, the monitor screen
 * that lists the cameras, watching through a camera and leaving it, and the cameras payload codec.
 * setUp places the monitor once. Before each test, the registry is emptied and the player is put
 * back in creative mode at the origin, because all the tests share one world.
 */
package zenvonor.advert.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import zenvonor.advert.GameTest;

/** Security cameras: the registry, the monitor's list, watching through one, the overlay. */
class CameraTest extends GameTest {

    @BeforeAll
    static void setUp() throws Exception {
        start();
        run("place rpadvert:camera_monitor 1 64 1");
    }

    @BeforeEach
    void noCameras() {
        // Clears the saved list directly, so counts and names start fresh in each test.
        CameraData.get(level()).cameras().clear();
        run("mode creative", "tp 0 64 0 0 0");
    }

    @Test
    void placingAddsBreakingRemovesAndTheRegistrySurvivesRestart() {
        // A camera takes the yaw and pitch of the player who places it, here 45 and 20.
        run("tp 0 64 0 45 20");
        assertTrue(run("place industrialdeco:security_camera 5 70 5").contains("[actionbar] \u041a\u0430\u043c\u0435\u0440\u0430 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0430 \u043a \u0441\u0438\u0441\u0442\u0435\u043c\u0435 \u043d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u044f (\u0432\u0441\u0435\u0433\u043e: 1)"));
        run("place industrialdeco:security_camera 8 70 5", "place industrialdeco:security_camera 12 70 5", "break 8 70 5");
        CameraData data = CameraData.get(level());
        // After the middle camera is broken, the other two keep the names they had; names are not
        // renumbered.
        assertEquals(List.of(new CameraData.Camera(new BlockPos(5, 70, 5), "\u041a\u0430\u043c\u0435\u0440\u0430 1", 45, 20),
                new CameraData.Camera(new BlockPos(12, 70, 5), "\u041a\u0430\u043c\u0435\u0440\u0430 3", 45, 20)), data.cameras());
        // Renaming finds a camera near the given spot: 5 blocks from the first camera works, 6
        // does not.
        assertTrue(data.rename(new BlockPos(5, 70, 10), "Вход"));
        assertFalse(data.rename(new BlockPos(5, 70, 11), "Далеко"));
        run("restart");
        // The renamed name and the list both survive the restart.
        assertEquals(List.of("Вход", "\u041a\u0430\u043c\u0435\u0440\u0430 3"), CameraData.get(level()).cameras().stream().map(CameraData.Camera::name).toList());
    }

    @Test
    void oneEntryPerPositionNamedAfterTheOthers() {
        CameraData data = CameraData.get(level());
        data.add(new BlockPos(1, 1, 1), 0, 0);
        data.add(new BlockPos(2, 1, 1), 0, 0);
        // Adding at a position already in use drops the old entry and appends the new one, so yaw
        // 90 is found at index 1.
        data.add(new BlockPos(1, 1, 1), 90, 0);
        // Both entries end up with the same name, because each was added while exactly one other
        // camera was listed.
        assertEquals(List.of("\u041a\u0430\u043c\u0435\u0440\u0430 2", "\u041a\u0430\u043c\u0435\u0440\u0430 2"), data.cameras().stream().map(CameraData.Camera::name).toList());
        assertEquals(90f, data.cameras().get(1).yaw());
    }

    @Test
    void monitorListsTheCamerasTwelveAtATime() {
        assertTrue(run("use 1 64 1").contains("[actionbar] \u041a \u043f\u0443\u043b\u044c\u0442\u0443 \u043d\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u043e \u043d\u0438 \u043e\u0434\u043d\u043e\u0439 \u043a\u0430\u043c\u0435\u0440\u044b."));
        // Fourteen cameras, two more than the twelve rows the screen shows.
        for (int x = 1; x <= 14; x++) run("place industrialdeco:security_camera " + x + " 70 -5");
        String list = run("use 1 64 1", "screen");
        assertTrue(list.contains("камер в системе: 14  —  показаны 1–12") && list.contains("колесо или ↑↓ — листать"), list);
        // Each row shows the name at x 186 and the position at x 400.
        assertTrue(list.contains("text 186,62 \u041a\u0430\u043c\u0435\u0440\u0430 1\n  text 400,62 1, 70, -5"), list);
        // The window moves one row per scroll step or arrow key and stops at the end: page down
        // from 2–13 gives 3–14, because 14 − 12 + 1 = 3.
        assertTrue(run("scroll -1", "screen").contains("показаны 2–13"));
        assertTrue(run("key pagedown", "screen").contains("показаны 3–14"));
        assertTrue(run("key up", "screen").contains("показаны 2–13"));
        assertTrue(run("key pageup", "scroll 1", "screen").contains("показаны 1–12"));
        run("key escape");
    }

    @Test
    void watchingKeepsTheModeAndPlaceAndSneakingGivesThemBack() {
        run("tp 0 64 0 45 20", "place industrialdeco:security_camera 5 70 15", "place industrialdeco:security_camera 9 70 15", "tp 0 64 0 0 0");
        // The click at 200,180 picks the first row.
        String watch = run("use 1 64 1", "click 200 180");
        assertTrue(watch.contains("[actionbar] \u041d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435: \u041a\u0430\u043c\u0435\u0440\u0430 1 \u2014 \u043f\u0440\u0438\u0441\u044f\u0434\u044c\u0442\u0435, \u0447\u0442\u043e\u0431\u044b \u0432\u044b\u0439\u0442\u0438"), watch);
        // The player is put at the block's centre, 0.3 above its floor, turned the way the camera
        // faces, in spectator mode.
        assertTrue(watch.contains("[player] at 5.50 70.30 15.50 facing 45 20, spectator"), watch);
        String hud = run("screenshot " + dir.resolve("watch.png"));
        assertTrue(hud.contains("text 8,5 ● REC   \u041a\u0430\u043c\u0435\u0440\u0430 1") && hud.contains("Присесть (Shift) — выйти из режима наблюдения"), hud);
        // While the player is watching, a teleport is undone on the next tick.
        assertTrue(run("tp 3 64 3", "tick").endsWith("[player] at 5.50 70.30 15.50 facing 45 20, spectator\n"));
        // The row 22 pixels lower switches straight to the second camera.
        String next = run("use 1 64 1", "click 200 202");
        assertTrue(next.contains("[player] at 9.50 70.30 15.50"), next);
        String back = run("sneak on", "tick", "sneak off");
        // Sneaking gives back the place and mode from before the first camera, not from between
        // the two cameras.
        assertTrue(back.contains("[player] at 0.00 64.00 0.00 facing 0 0, creative"), back);
        // The message counted here must appear exactly once, even though both the client and the
        // server end the watch.
        assertEquals(1, back.split("\u041d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e").length - 1, "the client's stop comes after the server's");
        assertFalse(run("screenshot " + dir.resolve("after.png")).contains("REC"));
        run("use 1 64 1", "click 200 180");
        // Logging out while watching also gives back the saved place and mode.
        assertTrue(run("logout", "login").contains("[player] at 0.00 64.00 0.00 facing 0 0, creative"));
    }

    @Test
    void aVanishedCameraChangesNothing() {
        // The camera is broken while the monitor's list is open.
        run("place industrialdeco:security_camera 5 70 25", "use 1 64 1", "break 5 70 25");
        String click = run("click 200 180");
        assertFalse(click.contains("spectator") || click.contains("[actionbar] \u041d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435"), click);
        assertFalse(CameraSessions.watching(level().getServer().getPlayerList().getPlayers().get(0).getUUID()));
        // Sneaks anyway, so that no watch carries over into the next test.
        run("sneak on", "tick", "sneak off");
    }

    @Test
    void camerasPayloadRoundTripsAndRefusesLongNames() {
        List<CameraData.Camera> cameras = List.of(new CameraData.Camera(new BlockPos(-1, 70, 3), "Склад", 10f, -5f));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        CamerasPayload.CODEC.encode(buf, new CamerasPayload(cameras));
        assertEquals(cameras, CamerasPayload.CODEC.decode(buf).cameras());
        // A name of 65 chars is refused when encoding.
        assertThrows(IllegalArgumentException.class, () -> CamerasPayload.CODEC.encode(new FriendlyByteBuf(),
                new CamerasPayload(List.of(new CameraData.Camera(BlockPos.ZERO, "к".repeat(65), 0, 0)))));
    }
}
