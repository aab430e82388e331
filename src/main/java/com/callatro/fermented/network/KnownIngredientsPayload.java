/*
 * Sends every ingredient id the player knows from the server to the client, with a flag saying
 * whether newly known ones should show a toast. The stream codec writes the id list and then the
 * flag, and the type ties the payload to its channel.
 */
package com.callatro.fermented.network;

import com.callatro.fermented.Fermented;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import io.netty.buffer.ByteBuf;

/**
 * Server to client: every ingredient the player knows.
 *
 * @param announce whether notes new to the client show a toast
 */
public record KnownIngredientsPayload(List<ResourceLocation> ingredients, boolean announce)
        implements CustomPacketPayload {

    /**
     * The channel key that NoteDiscovery checks the client has before sending, so a client without
     * it gets nothing.
     */
    public static final Type<KnownIngredientsPayload> TYPE = new Type<>(Fermented.resourceLocation("known_ingredients"));

    /**
     * Wire order is the id list, then the boolean, matching the record's constructor order.
     */
    public static final StreamCodec<ByteBuf, KnownIngredientsPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()), KnownIngredientsPayload::ingredients,
            ByteBufCodecs.BOOL, KnownIngredientsPayload::announce,
            KnownIngredientsPayload::new);

    @Override
    public Type<KnownIngredientsPayload> type() {
        return TYPE;
    }
}
