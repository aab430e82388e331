package com.callatro.fermented.network;

import com.callatro.fermented.Fermented;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import io.netty.buffer.ByteBuf;

/**
 * Server to client: a brew entered the player's ledger.
 *
 * @param goal whether it was the brew the player was tracking
 */
public record BrewFoundPayload(ResourceLocation id, boolean goal) implements CustomPacketPayload {

    /**
     * Both sides must register this id for the payload to be recognised.
     */
    public static final Type<BrewFoundPayload> TYPE = new Type<>(Fermented.resourceLocation("brew_found"));

    /**
     * The id, then the goal flag; the order matches the record's constructor.
     */
    public static final StreamCodec<ByteBuf, BrewFoundPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, BrewFoundPayload::id,
            ByteBufCodecs.BOOL, BrewFoundPayload::goal,
            BrewFoundPayload::new);

    @Override
    public Type<BrewFoundPayload> type() {
        return TYPE;
    }
}
