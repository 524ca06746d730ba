/*
 * Serializes the camera list that the monitor block sends to a player: a count, then each camera's
 * position, name, yaw and pitch. These are read back in the same order into a new list.
 */
package zenvonor.advert.camera;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import zenvonor.advert.RpAdvert;

/** Список установленных камер, отправляемый клиенту при использовании пульта. */
public record CamerasPayload(List<CameraData.Camera> cameras) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<CamerasPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "cameras"));

    public static final StreamCodec<FriendlyByteBuf, CamerasPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                // The reader relies on this count to know how many entries follow.
                buf.writeInt(p.cameras.size());
                for (CameraData.Camera c : p.cameras) {
                    buf.writeBlockPos(c.pos());
                    // Names are capped at 64 characters on both sides; a longer name makes
                    // encoding fail instead of being truncated.
                    buf.writeUtf(c.name(), 64);
                    buf.writeFloat(c.yaw());
                    buf.writeFloat(c.pitch());
                }
            },
            buf -> {
                int n = buf.readInt();
                List<CameraData.Camera> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    list.add(new CameraData.Camera(
                            buf.readBlockPos(), buf.readUtf(64), buf.readFloat(), buf.readFloat()));
                }
                return new CamerasPayload(list);
            });

    @Override
    public CustomPacketPayload.Type<CamerasPayload> type() {
        return TYPE;
    }
}
