// Plain stand-in for NeoForge 21.1: the registered payload channels; delivers payloads over an in-process pipe.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import org.jetbrains.annotations.Nullable;

public class NetworkRegistry {
    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            @Nullable IPayloadHandler<T> toClient, @Nullable IPayloadHandler<T> toServer) {
    }

    private static final Map<ResourceLocation, Channel<?>> CHANNELS = new HashMap<>();

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, @Nullable IPayloadHandler<T> toClient,
            @Nullable IPayloadHandler<T> toServer) {
        if (CHANNELS.putIfAbsent(type.id(), new Channel<>(codec, toClient, toServer)) != null)
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
    }

    public static boolean hasChannel(ResourceLocation id) {
        return CHANNELS.containsKey(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, RegistryAccess registries,
                                                               @Nullable Player receiver) {
        ResourceLocation id = payload.type().id();
        Channel<T> channel = (Channel<T>) CHANNELS.get(id);
        if (channel == null) throw new IllegalStateException("Unregistered payload " + id);
        IPayloadHandler<T> handler = toClient ? channel.toClient() : channel.toServer();
        if (handler == null) throw new IllegalStateException("Payload " + id + " cannot be sent to the " + (toClient ? "client" : "server"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        channel.codec().encode(buf, payload);
        T received = channel.codec().decode(buf);
        // This context offers only player(); NeoForge's IPayloadContext also has enqueueWork,
        // reply and more. With a null receiver, the payload is still encoded and decoded but never
        // handled.
        if (receiver != null) handler.handle(received, new IPayloadContext() {
            @Override public Player player() { return receiver; }

        });
    }
}
