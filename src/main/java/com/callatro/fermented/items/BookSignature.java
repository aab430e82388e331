package com.callatro.fermented.items;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import io.netty.buffer.ByteBuf;

/**
 * The inscription in a signed Big Book.
 *
 * @param owner the player who signed it
 * @param name  the name written in it
 * @param day   the in-game day it was signed
 */
public record BookSignature(UUID owner, String name, long day) {

    /** The longest name a book takes. */
    public static final int MAX_NAME = 24;

    /**
     * Saved form; all three fields are required.
     */
    public static final Codec<BookSignature> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("owner").forGetter(BookSignature::owner),
            Codec.STRING.fieldOf("name").forGetter(BookSignature::name),
            Codec.LONG.fieldOf("day").forGetter(BookSignature::day)).apply(instance, BookSignature::new));

    /**
     * Network form; the fields go in record order, with the day as a variable-length long.
     */
    public static final StreamCodec<ByteBuf, BookSignature> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, BookSignature::owner,
            ByteBufCodecs.STRING_UTF8, BookSignature::name,
            ByteBufCodecs.VAR_LONG, BookSignature::day,
            BookSignature::new);

    /** The typed name made safe to write: no control or formatting characters, trimmed, at most 24 long. */
    public static String clean(String typed) {
        // Drops each section sign with the one character after it, and all control characters.
        // Example: "§cAnn\n " gives "Ann".
        String name = typed.replaceAll("\u00a7.?|\\p{Cntrl}", "").strip();
        // Stripped again because the cut can end on a space, so the result may be shorter than 24.
        return name.length() > MAX_NAME ? name.substring(0, MAX_NAME).strip() : name;
    }
}
