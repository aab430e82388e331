package com.callatro.fermented.network;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.drinks.BrewDiscovery;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import io.netty.buffer.ByteBuf;

/**
 * Client to server: something done in the open book. "sign" (name, then "offhand" for a book in
 * the off hand), "track" (a brew id; none stops tracking), "seen" (keys of entries looked at).
 */
public record BookActionPayload(String action, List<String> args) implements CustomPacketPayload {

    public static final Type<BookActionPayload> TYPE = new Type<>(Fermented.resourceLocation("book_action"));

    /**
     * The action, then the arguments as a list of strings.
     */
    public static final StreamCodec<ByteBuf, BookActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, BookActionPayload::action,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), BookActionPayload::args,
            BookActionPayload::new);

    @Override
    public Type<BookActionPayload> type() {
        return TYPE;
    }

    /** Runs the action for the sending player, with the arguments the book sends; unknown actions are ignored. */
    public static void handle(BookActionPayload payload, IPayloadContext context) {
        // Only actions from a server player are handled.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        List<String> args = payload.args;
        switch (payload.action) {
            // Any second argument, whatever its value, selects the off hand.
            case "sign" -> BrewDiscovery.sign(player, args.size() > 1 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, args.getFirst());
            // An empty list gives an empty id, which stops tracking.
            case "track" -> BrewDiscovery.track(player, args.stream().findFirst().map(ResourceLocation::parse));
            // Keys are added exactly as sent.
            case "seen" -> BrewDiscovery.seen(player).addAll(args);
            default -> {
            }
        }
    }
}
