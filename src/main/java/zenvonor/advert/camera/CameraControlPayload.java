/*
 * Carries a client request over the network: a flag for starting or stopping a camera view, plus
 * the block position of the camera it refers to, encoded by CODEC and identified by TYPE.
 */
package zenvonor.advert.camera;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import zenvonor.advert.RpAdvert;

/** Клиент просит начать/закончить наблюдение за камерой в позиции pos. */
public record CameraControlPayload(boolean watch, BlockPos pos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<CameraControlPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "camera_control"));

    public static final StreamCodec<FriendlyByteBuf, CameraControlPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                // The writer and the reader below must keep the same order, boolean first and
                // position second, or each field would be read from the wrong bytes.
                buf.writeBoolean(p.watch);
                buf.writeBlockPos(p.pos);
            },
            buf -> new CameraControlPayload(buf.readBoolean(), buf.readBlockPos()));

    @Override
    public CustomPacketPayload.Type<CameraControlPayload> type() {
        return TYPE;
    }
}
