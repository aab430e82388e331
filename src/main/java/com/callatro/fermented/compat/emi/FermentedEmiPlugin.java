/*
 * Registers the cask and culture jar with EMI: one category per vessel, each using its vessel item
 * as icon and as workstation, then one VesselEmiRecipe per recipe of the matching type, built from
 * the shared VesselDisplay, plus a standalone info page for wild yeast. The categories are added
 * before the recipes that point at them.
 */
package com.callatro.fermented.compat.emi;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.compat.VesselDisplay;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiInfoRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * EMI sees both vessels through one categories-and-workstations API, which
 * suits them: a cask and a jar answer the same two questions — which
 * ingredients, and what comes out.
 */
@EmiEntrypoint
public class FermentedEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        EmiStack cask = EmiStack.of(Registration.CASK_ITEM.get());
        EmiStack jar = EmiStack.of(Registration.CULTURE_JAR_ITEM.get());

        // The same stack serves as the category's full icon and its simplified icon.
        EmiRecipeCategory fermenting = new EmiRecipeCategory(
                Fermented.resourceLocation("fermenting"), cask, cask);
        EmiRecipeCategory culturing = new EmiRecipeCategory(
                Fermented.resourceLocation("culturing"), jar, jar);

        registry.addCategory(fermenting);
        registry.addWorkstation(fermenting, cask);
        registry.addCategory(culturing);
        registry.addWorkstation(culturing, jar);

        // Recipes come from the registry's recipe manager. Fermenting recipes go through
        // VesselDisplay.of and culturing ones through ofCulturing, and each is wrapped with its
        // own category so EMI lists them apart.
        registry.getRecipeManager().getAllRecipesFor(Registration.FERMENTING_RECIPE_TYPE.get())
                .forEach(holder -> registry.addRecipe(
                        new VesselEmiRecipe(fermenting, VesselDisplay.of(holder))));
        registry.getRecipeManager().getAllRecipesFor(Registration.CULTURING_RECIPE_TYPE.get())
                .forEach(holder -> registry.addRecipe(
                        new VesselEmiRecipe(culturing, VesselDisplay.ofCulturing(holder))));

        // wild yeast gets an info page of its own
        registry.addRecipe(new EmiInfoRecipe(
                List.of(EmiStack.of(Registration.WILD_YEAST.get())),
                List.of(Component.translatable("info.fermented.wild_yeast")),
                Fermented.resourceLocation("/info/wild_yeast")));
    }
}
