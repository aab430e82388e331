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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * The cask's recipe: a base fermented by a yeast into a drink, leaving lees behind.
 *
 * @param base        what is poured into the cask
 * @param yeast       the yeast that ferments it
 * @param result      the drink, one per portion
 * @param byproducts  the lees, one drawn by weight per batch
 * @param fermentTime ticks a batch takes at a yeast speed of 1
 */
public record FermentingRecipe(Ingredient base, Ingredient yeast, ItemStack result,
        List<WeightedOutput> byproducts, int fermentTime) implements Recipe<RecipeInput> {

    /**
     * Byproducts may be left out and default to none. ferment_time must be at least 1 tick, and
     * base and yeast must be non-empty.
     */
    public static final MapCodec<FermentingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("base").forGetter(FermentingRecipe::base),
            Ingredient.CODEC_NONEMPTY.fieldOf("yeast").forGetter(FermentingRecipe::yeast),
            ItemStack.CODEC.fieldOf("result").forGetter(FermentingRecipe::result),
            WeightedOutput.CODEC.listOf().optionalFieldOf("byproducts", List.of()).forGetter(FermentingRecipe::byproducts),
            Codec.intRange(1, Integer.MAX_VALUE).fieldOf("ferment_time").forGetter(FermentingRecipe::fermentTime))
            .apply(instance, FermentingRecipe::new));

    /**
     * Field order is the wire order. Unlike CODEC, nothing here checks ranges or emptiness.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FermentingRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, FermentingRecipe::base,
            Ingredient.CONTENTS_STREAM_CODEC, FermentingRecipe::yeast,
            ItemStack.STREAM_CODEC, FermentingRecipe::result,
            WeightedOutput.STREAM_CODEC.apply(ByteBufCodecs.list()), FermentingRecipe::byproducts,
            ByteBufCodecs.VAR_INT, FermentingRecipe::fermentTime,
            FermentingRecipe::new);

    public FermentingRecipe {
        // Stored unmodifiable. List.copyOf throws on a null byproduct.
        byproducts = List.copyOf(byproducts);
    }

    public boolean matches(ItemStack base, ItemStack yeast) {
        return this.base.test(base) && this.yeast.test(yeast);
    }

    /** Slot 0 holds the base, slot 1 the yeast. */
    @Override
    public boolean matches(RecipeInput input, Level level) {
        // The input needs at least two slots.
        return matches(input.getItem(0), input.getItem(1));
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        // Always a copy, so handing out the drink never changes the recipe's stack.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Not grid-based, so any size fits.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // This is the stored stack itself. Callers copy it before changing it, as assemble does.
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Registration.FERMENTING_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return Registration.FERMENTING_RECIPE_TYPE.get();
    }
}
