package com.callatro.fermented.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * One possible output of a vessel, drawn against the other outputs of its list by weight.
 *
 * @param item   the stack given
 * @param weight its share of the draw, at least 1
 */
public record WeightedOutput(ItemStack item, int weight) {

    /**
     * Weight defaults to 1 when left out and must be at least 1.
     */
    public static final Codec<WeightedOutput> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.CODEC.fieldOf("item").forGetter(WeightedOutput::item),
            Codec.intRange(1, Integer.MAX_VALUE).optionalFieldOf("weight", 1).forGetter(WeightedOutput::weight))
            .apply(instance, WeightedOutput::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, WeightedOutput> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, WeightedOutput::item,
            ByteBufCodecs.VAR_INT, WeightedOutput::weight,
            WeightedOutput::new);

    /** The chance of this output among all of {@code outputs}, from 0 to 1. */
    public float chanceIn(List<WeightedOutput> outputs) {
        // E.g. weights 3 and 1 give chances of 0.75 and 0.25.
        int total = outputs.stream().mapToInt(WeightedOutput::weight).sum();
        return (float) weight / total;
    }

    /** A copy of one output drawn by weight, or an empty stack when there are none. */
    public static ItemStack roll(List<WeightedOutput> outputs, RandomSource random) {
        int total = outputs.stream().mapToInt(WeightedOutput::weight).sum();
        // An empty list sums to 0, and nextInt needs a positive bound.
        if (total <= 0) {
            return ItemStack.EMPTY;
        }
        // The draw falls in 0 to total minus 1. With weights [3, 1], draws 0 to 2 land on the
        // first output and 3 on the second.
        int draw = random.nextInt(total);
        for (WeightedOutput output : outputs) {
            draw -= output.weight;
            if (draw < 0) {
                // A copy, so the recipe's stack is not shared.
                return output.item.copy();
            }
        }
        return ItemStack.EMPTY;
    }
}
