/*
 * Opens the camera list when the server sends cameras. enqueueWork runs setScreen on the client
 * main thread instead of the network thread.
 */
package zenvonor.advert.client;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import zenvonor.advert.camera.CamerasPayload;

/**
 * Клиентские обработчики входящих пакетов.
 */
public final class ClientPackets {

    private ClientPackets() {}

    public static void onCameras(CamerasPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new CameraScreen(payload.cameras())));
    }
}
