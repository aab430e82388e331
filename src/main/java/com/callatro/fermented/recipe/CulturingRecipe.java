/*
 * Defines the culture jar's data-driven recipe: a starter and a feed ingredient, a non-empty list
 * of weighted results and a culture time in ticks. The map codec reads it from recipe files with
 * range checks, and the stream codec sends the same four fields in constructor order. Matching
 * tests slot 0 against the starter and slot 1 against the feed. Assembling copies the first result
 * rather than drawing by weight; WeightedOutput.roll does the weighted draw.
 */
package com.callatro.fermented.recipe;

import com.callatro.fermented.Registration;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * The culture jar's recipe: a yeast starter fed on a medium grows into new yeast.
 *
 * @param starter     the yeast pitched into the jar
 * @param feed        what it grows on
 * @param results     what may grow, one drawn by weight
 * @param cultureTime ticks the culture takes
 */
public record CulturingRecipe(Ingredient starter, Ingredient feed, List<WeightedOutput> results, int cultureTime)
        implements Recipe<RecipeInput> {

    /**
     * nonEmptyList rejects an empty results array when loading, which getFirst below relies on; a
     * culture_time below 1 also fails to load.
     */
    public static final MapCodec<CulturingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("starter").forGetter(CulturingRecipe::starter),
            Ingredient.CODEC_NONEMPTY.fieldOf("feed").forGetter(CulturingRecipe::feed),
            ExtraCodecs.nonEmptyList(WeightedOutput.CODEC.listOf()).fieldOf("results").forGetter(CulturingRecipe::results),
            Codec.intRange(1, Integer.MAX_VALUE).fieldOf("culture_time").forGetter(CulturingRecipe::cultureTime))
            .apply(instance, CulturingRecipe::new));

    /**
     * Decodes fields in this order into the constructor; unlike the map codec it repeats neither
     * the non-empty check nor the time range.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CulturingRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, CulturingRecipe::starter,
            Ingredient.CONTENTS_STREAM_CODEC, CulturingRecipe::feed,
            WeightedOutput.STREAM_CODEC.apply(ByteBufCodecs.list()), CulturingRecipe::results,
            ByteBufCodecs.VAR_INT, CulturingRecipe::cultureTime,
            CulturingRecipe::new);

    public CulturingRecipe {
        // List.copyOf gives an unmodifiable list, so changing the list passed in later does not
        // change the recipe's results.
        results = List.copyOf(results);
    }

    public boolean matches(ItemStack starter, ItemStack feed) {
        return this.starter.test(starter) && this.feed.test(feed);
    }

    /** Slot 0 holds the starter, slot 1 the feed. */
    @Override
    public boolean matches(RecipeInput input, Level level) {
        return matches(input.getItem(0), input.getItem(1));
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        // Copies so the caller can change or use up the stack without altering the recipe's stored
        // first result.
        return getResultItem(registries).copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The jar has no crafting grid, so any size is accepted.
        return true;
    }

    /** The first result, standing for all of them. */
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // getFirst would throw on an empty list; the codec's nonEmptyList keeps loaded recipes
        // from reaching that case.
        return results.getFirst().item();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Registration.CULTURING_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return Registration.CULTURING_RECIPE_TYPE.get();
    }
}
