/*
 * Carries the server's preset catalogue to a client as a count followed by each title and URL. The
 * encoder writes a 4-byte int and then, per preset, a title of at most 128 characters and a URL of
 * at most MAX_URL; the decoder reads the same fields in the same order to rebuild the list.
 */
package zenvonor.advert;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server -> client: the list of available billboard presets (title + url). */
public record PresetsPayload(List<AdvertPresets.Preset> presets) implements CustomPacketPayload {

    public static final Type<PresetsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "presets"));

    public static final StreamCodec<FriendlyByteBuf, PresetsPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                // writeUtf with a limit fails encoding when a title passes 128 characters or a URL
                // passes MAX_URL.
                buf.writeInt(p.presets.size());
                for (AdvertPresets.Preset preset : p.presets) {
                    buf.writeUtf(preset.title(), 128);
                    buf.writeUtf(preset.url(), AdvertBlockEntity.MAX_URL);
                }
            },
            buf -> {
                // A count of zero yields an empty list.
                int n = buf.readInt();
                List<AdvertPresets.Preset> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    // Title is read before URL, matching the write order; swapping either side
                    // would mix up the fields.
                    list.add(new AdvertPresets.Preset(buf.readUtf(128), buf.readUtf(AdvertBlockEntity.MAX_URL)));
                }
                return new PresetsPayload(list);
            });

    @Override
    public Type<PresetsPayload> type() {
        return TYPE;
    }
}
