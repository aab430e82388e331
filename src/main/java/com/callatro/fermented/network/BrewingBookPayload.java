package com.callatro.fermented.network;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.drinks.CellarRecords;
import com.callatro.fermented.items.BookSignature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;

/**
 * Server to client: opens the Big Book with the player's ledger.
 *
 * @param discovered the brews found and the day each was found
 * @param seen       the keys of the entries already looked at
 * @param tracked    the brew being tracked, if any
 * @param records    the cellar figures
 * @param signature  the book's signature, if signed
 * @param source     where the book is read from
 */
public record BrewingBookPayload(Map<ResourceLocation, Long> discovered, List<String> seen,
        Optional<ResourceLocation> tracked, CellarRecords records, Optional<BookSignature> signature, Source source)
        implements CustomPacketPayload {

    /** Where an opened book is: in a hand, or on a lectern. */
    public enum Source {
        MAIN_HAND, OFF_HAND, LECTERN;

        public static Source of(InteractionHand hand) {
            // Any hand other than the main hand counts as the off hand; a hand never yields
            // LECTERN.
            return hand == InteractionHand.MAIN_HAND ? MAIN_HAND : OFF_HAND;
        }
    }

    public static final Type<BrewingBookPayload> TYPE = new Type<>(Fermented.resourceLocation("brewing_book"));

    /**
     * Fields go in record order; both sides must share this layout.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BrewingBookPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ByteBufCodecs.VAR_LONG),
            BrewingBookPayload::discovered,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), BrewingBookPayload::seen,
            ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), BrewingBookPayload::tracked,
            CellarRecords.STREAM_CODEC, BrewingBookPayload::records,
            ByteBufCodecs.optional(BookSignature.STREAM_CODEC), BrewingBookPayload::signature,
            ByteBufCodecs.VAR_INT.map(id -> Source.values()[id], Source::ordinal), BrewingBookPayload::source,
            BrewingBookPayload::new);

    @Override
    public Type<BrewingBookPayload> type() {
        return TYPE;
    }
}
