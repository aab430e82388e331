package com.callatro.fermented.compat;

import com.callatro.fermented.config.FermentedConfig;
import com.callatro.fermented.recipe.CulturingRecipe;
import com.callatro.fermented.recipe.FermentingRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * A vessel recipe in the order a guide wants to show it: inputs on the left,
 * then the arrow, results fanning out to the slots on the right. Built
 * from either vessel's recipe, so EMI and JEI read the same list off the same
 * place and cannot disagree about what goes where.
 */
public record VesselDisplay(ResourceLocation id, List<Ingredient> inputs,
        List<VesselDisplay.Output> outputs, int ticks, String timeKey) {

    /**
     * One thing leaving the vessel — a result or a byproduct, with its
     * chance of turning up.
     */
    public record Output(ItemStack stack, float chance) {}

    /**
     * Inputs are always three: base, yeast, then a glass bottle. Output slot order matches list
     * order, with the main result first.
     */
    public static VesselDisplay of(RecipeHolder<FermentingRecipe> holder) {
        FermentingRecipe recipe = holder.value();
        List<Output> outputs = new ArrayList<>();
        // The main result is always certain, so only byproducts carry a real chance.
        outputs.add(new Output(recipe.result(), 1f));
        recipe.byproducts().forEach(byproduct -> outputs.add(
                new Output(byproduct.item(), byproduct.chanceIn(recipe.byproducts()))));
        // The displayed time depends on the yeast. An empty yeast ingredient passes EMPTY;
        // otherwise the first listed yeast item stands for all of them.
        return new VesselDisplay(holder.id(),
                List.of(recipe.base(), recipe.yeast(), Ingredient.of(Items.GLASS_BOTTLE)),
                outputs,
                FermentedConfig.fermentTicks(recipe.fermentTime(),
                        recipe.yeast().isEmpty() ? ItemStack.EMPTY : recipe.yeast().getItems()[0]),
                "recipe.fermented.ferment_time");
    }

    public static VesselDisplay ofCulturing(RecipeHolder<CulturingRecipe> holder) {
        CulturingRecipe recipe = holder.value();
        // Every culturing result is weighted against the full result list, so no output here is
        // assumed certain.
        List<Output> outputs = recipe.results().stream()
                .map(result -> new Output(result.item(), result.chanceIn(recipe.results())))
                .toList();
        return new VesselDisplay(holder.id(),
                List.of(recipe.starter(), recipe.feed()),
                outputs,
                recipe.cultureTime(),
                "recipe.fermented.culture_time");
    }

    /** A category needs one slot per widest recipe, or the widest recipe clips. */
    public static int maxSlots(List<VesselDisplay> displays, boolean inputs) {
        // With no displays this falls back to 1, so the computed width is never zero.
        return displays.stream()
                .mapToInt(d -> inputs ? d.inputs.size() : d.outputs.size())
                .max().orElse(1);
    }
}
