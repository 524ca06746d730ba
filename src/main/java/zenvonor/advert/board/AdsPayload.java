/*
 * Sends a list of ad strings in a custom packet under the mod's "ads" path. After an int count,
 * each string is written as a 16-bit byte length plus its UTF-8 bytes, and the decoder reads them
 * back in that same order.
 */
package zenvonor.advert.board;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import zenvonor.advert.RpAdvert;

/**
 * Pakiet z listą reklam (pola w linii rozdzielone znakiem |).
 */
public record AdsPayload(List<String> ads) implements CustomPacketPayload {

	public static final Type<AdsPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "ads"));

	public static final StreamCodec<FriendlyByteBuf, AdsPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				buf.writeInt(p.ads.size());
				for (String s : p.ads) {
					byte[] b = s.getBytes(StandardCharsets.UTF_8);
					buf.writeShort(b.length);
					buf.writeBytes(b);
				}
			},
			buf -> {
				int n = buf.readInt();
				List<String> list = new ArrayList<>();
				for (int i = 0; i < n; i++) {
					int len = buf.readShort();
					// A negative length read back becomes a zero-size array, so that entry decodes
					// as an empty string and consumes no bytes.
					byte[] b = new byte[Math.max(0, len)];
					buf.readBytes(b);
					list.add(new String(b, StandardCharsets.UTF_8));
				}
				return new AdsPayload(list);
			}
	);

	@Override
	public Type<AdsPayload> type() { return TYPE; }
}
