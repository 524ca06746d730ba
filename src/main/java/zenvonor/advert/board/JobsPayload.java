/*
 * Sends job lines in a custom packet under the mod's "jobs" path. After an int count, each line is
 * written as a 16-bit byte length followed by its UTF-8 bytes, and the decoder reads the same
 * fields in the same order.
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
 * Pakiet z listą zleceń dla tablicy.
 */
public record JobsPayload(List<String> lines) implements CustomPacketPayload {

	public static final Type<JobsPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "jobs"));

	public static final StreamCodec<FriendlyByteBuf, JobsPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				buf.writeInt(p.lines.size());
				for (String s : p.lines) {
					byte[] b = s.getBytes(StandardCharsets.UTF_8);
					// The length goes out as a short and is read back signed.
					buf.writeShort(b.length);
					buf.writeBytes(b);
				}
			},
			buf -> {
				int n = buf.readInt();
				List<String> list = new ArrayList<>();
				for (int i = 0; i < n; i++) {
					int len = buf.readShort();
					// A negative length yields a zero-size array, so that line decodes as empty
					// and no bytes are read.
					byte[] b = new byte[Math.max(0, len)];
					buf.readBytes(b);
					list.add(new String(b, StandardCharsets.UTF_8));
				}
				return new JobsPayload(list);
			}
	);

	@Override
	public Type<JobsPayload> type() { return TYPE; }
}
