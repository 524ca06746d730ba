package zenvonor.advert;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Pakiet ustawiający treść banera reklamowego.
 */
public record SetAdvertPayload(BlockPos pos, String url, float width, float height, float lift, boolean glowing,
		boolean cityAds) implements CustomPacketPayload {
	public static final Type<SetAdvertPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "set"));

	public static final StreamCodec<FriendlyByteBuf, SetAdvertPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				// Field order must match the reader below exactly, and both sides cap url at MAX_URL
				// characters.
				buf.writeBlockPos(p.pos);
				buf.writeUtf(p.url, AdvertBlockEntity.MAX_URL);
				buf.writeFloat(p.width);
				buf.writeFloat(p.height);
				buf.writeFloat(p.lift);
				buf.writeBoolean(p.glowing);
				// Written last so that a payload without this byte still decodes, with the flag as
				// false.
				buf.writeBoolean(p.cityAds);
			},
			// Flaga cityAds jest opcjonalna: brak bajtu oznacza false
			buf -> new SetAdvertPayload(buf.readBlockPos(), buf.readUtf(AdvertBlockEntity.MAX_URL), buf.readFloat(), buf.readFloat(),
					buf.readFloat(), buf.readBoolean(), buf.isReadable() && buf.readBoolean())
	);

	@Override
	public Type<SetAdvertPayload> type() { return TYPE; }
}
