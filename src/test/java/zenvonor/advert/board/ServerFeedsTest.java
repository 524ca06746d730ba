/*
 * Loads the mod as a dedicated server and delivers each of the three board feeds, none of which
 * may throw.
 */
package zenvonor.advert.board;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** A dedicated server loads the mod and sends the board feeds to its players. */
class ServerFeedsTest {

    @Test
    void dedicatedServerCanSendEachFeed() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER, () -> {});
        for (CustomPacketPayload feed : List.of(new FuelPricesPayload(List.of("92|АИ-92|54.20|1200")),
                new JobsPayload(List.of("Автобус|10|8|0")), new AdsPayload(List.of("shop.png|Магазин")))) {
            // The payload's type id names the failing feed in the report.
            assertDoesNotThrow(() -> PayloadRegistrar.deliver(feed, false, null), feed.type().id().toString());
        }
    }
}
