/*
 * Tests the fuel and job boards and the city-ad rotation by sending feeds through console commands
 * and reading what the renderer draws. Both boards are placed once in setUp and shared by every
 * test, so the tests that fill the price feed empty it again at their end.
 */
package zenvonor.advert.board;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.network.FriendlyByteBuf;
import zenvonor.advert.GameTest;

/** Fuel and job boards drawing the feeds that the outside server sends, and the city ads. */
class BoardFeedsTest extends GameTest {

    @BeforeAll
    static void setUp() throws Exception {
        start();
        // The fuel board is placed while looking at yaw 0 and the job board at yaw 90; the tests
        // expect them to face north and east, the opposite of the player's view.
        run("place rpadvert:fuel_board 0 64 3", "tp 0 64 0 90 0", "place rpadvert:job_board -3 64 0", "tp 0 64 0 0 0");
    }

    @Test
    void fuelBoardDrawsAPriceRowPerLine() {
        assertTrue(run("block 0 64 3").contains("[client] rpadvert:fuel_board[facing=north]"));
        // With no feed, the board draws its no-data text.
        assertTrue(run("render 0 64 3").contains("text \"нет данных\""));
        // Lines are split on ';' and each has the form number|name|price|litres; the two-field
        // line gets no row.
        String drawn = run("feed prices 92|АИ-92|54.20|1200;95|АИ-95|58.90|0;короткая|строка", "render 0 64 3");
        assertTrue(drawn.contains("text \"ТОПЛИВО В ГОРОДЕ\""), drawn);
        assertTrue(drawn.contains("text \"№92  АИ-92\" colour fff2f2f2"), drawn);
        assertTrue(drawn.contains("text \"54.20$  ·  1200 л\" colour ff9a9a9a"), drawn);
        // A row with 0 litres turns red instead of grey.
        assertTrue(drawn.contains("text \"58.90$  ·  0 л\" colour ffe05a4a"), drawn);
        assertFalse(drawn.contains("№короткая"));
        // From 37 blocks away, the board draws nothing.
        assertTrue(run("tp 0 64 40", "render 0 64 3").contains("nothing drawn"));
        // Puts the player back and empties the feed for the other tests.
        run("tp 0 64 0 0 0", "feed prices");
    }

    @Test
    void jobBoardShortensNamesAndMutesFullJobs() {
        assertTrue(run("block -3 64 0").contains("[client] rpadvert:job_board[facing=east]"));
        assertTrue(run("render -3 64 0").contains("text \"вакансий нет\""));
        String drawn = run("feed jobs Такси «Быстрая доставка по всему городу»|15|12|3;Автобус|10|8|0", "render -3 64 0");
        assertTrue(drawn.contains("text \"ТРЕБУЮТСЯ ВОДИТЕЛИ\"") && drawn.contains("text \"премия · аренда · свободно\""), drawn);
        // The long name is cut and ends with an ellipsis.
        assertTrue(drawn.contains("text \"Такси «Быстрая…\""), drawn);
        // A job with free places is drawn green; one with 0 free is drawn grey.
        assertTrue(drawn.contains("text \"+15%  ·  12$/км  ·  3\" colour ff57d98a"), drawn);
        assertTrue(drawn.contains("text \"+10%  ·  8$/км  ·  0\" colour ff9a9a9a"), drawn);
    }

    @Test
    void cityAdChangesEveryTwelveSeconds() throws Exception {
        run("feed ads first.png|Кафе;second.png|Шиномонтаж");
        String before = CityAds.current()[1];
        // Sleeps past the next multiple of 12 seconds on the wall clock, plus 200 ms; at a
        // remainder of 5000 ms that is 7200 ms.
        Thread.sleep(12_000 - System.currentTimeMillis() % 12_000 + 200);
        assertNotEquals(before, CityAds.current()[1]);
        run("feed ads Просто текст");
        // A line without '|' comes back as its whole text plus an empty second field.
        assertArrayEquals(new String[]{"Просто текст", ""}, CityAds.current());
    }

    @Test
    void atMostEightRowsAndShortLinesStillTakeTheirSlot() {
        // Ten lines, with 'c' too short; the eight slots take a to h, which leaves seven white
        // rows and nothing for i or j.
        String lines = "a|1|1|1;b|1|1|1;c;d|1|1|1;e|1|1|1;f|1|1|1;g|1|1|1;h|1|1|1;i|1|1|1;j|1|1|1";
        String drawn = run("feed prices " + lines, "render 0 64 3");
        assertEquals(7, drawn.split("colour fff2f2f2").length - 1, drawn);
        assertFalse(drawn.contains("№i"));
        run("feed prices");
    }

    @Test
    void feedWireFormIsACountThenLengthAndUtf8Bytes() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        JobsPayload.CODEC.encode(buf, new JobsPayload(List.of("Ж|1")));
        assertEquals(1, buf.readInt());
        // The count is an int, then the byte length is a short: Ж takes two UTF-8 bytes, plus two
        // for |1, giving 4.
        assertEquals(4, buf.readShort());
        byte[] bytes = new byte[4];
        buf.readBytes(bytes);
        assertEquals("Ж|1", new String(bytes, StandardCharsets.UTF_8));
        assertFalse(buf.isReadable());
    }
}
