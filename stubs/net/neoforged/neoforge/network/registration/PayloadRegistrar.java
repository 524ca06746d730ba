package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Stand-in for NeoForge's PayloadRegistrar: keeps the codec and handler of each payload id for
 * its direction, and delivers a payload by encoding, decoding and handing it to that handler.
 */
public class PayloadRegistrar {

    private record Registration<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();

    /**
     * Returns this unchanged, whereas NeoForge's optional() gives a registrar whose payloads may
     * be absent on the other side.
     */
    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    /** Sends a payload to the other side, where the receiver is that side's player. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        Registration<T> reg = (Registration<T>) (toServer ? TO_SERVER : TO_CLIENT).get(payload.type().id());
        if (reg == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the "
                    + (toServer ? "server" : "client"));
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        reg.codec().encode(buf, payload);
        receive(payload.type().id(), buf, toServer, receiver);
    }

    /** Bytes that came in on a channel: decoded with its codec and handed to its handler. */
    @SuppressWarnings("unchecked")
    public static <T> void receive(ResourceLocation id, FriendlyByteBuf buf, boolean toServer, Player receiver) {
        Registration<T> reg = (Registration<T>) (toServer ? TO_SERVER : TO_CLIENT).get(id);
        if (reg == null) {
            throw new IllegalStateException("Payload " + id + " is not registered to be received on the "
                    + (toServer ? "server" : "client"));
        }
        T decoded = reg.codec().decode(buf);
        reg.handler().handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                // Runs the task at once on the caller's thread, whereas NeoForge queues it for the
                // main thread.
                task.run();
            }
        });
    }
}
