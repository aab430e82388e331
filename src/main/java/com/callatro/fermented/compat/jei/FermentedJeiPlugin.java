/*
 * Registers the two vessel categories, their recipes and their catalysts with JEI. Both recipe
 * types carry VesselDisplay, so fermenting and culturing recipes are converted through the same
 * record the EMI side uses. One VesselRecipeCategory class renders both, told apart only by type,
 * title key, icon and slot counts.
 */
package com.callatro.fermented.compat.jei;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.compat.VesselDisplay;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * JEI wants categories and catalysts where EMI wants workstations; the
 * content is the same, so each integration tells the two vessel stories in
 * its own terms.
 */
@JeiPlugin
public class FermentedJeiPlugin implements IModPlugin {

    private static final ResourceLocation PLUGIN_UID = Fermented.resourceLocation("jei_plugin");

    /**
     * Each recipe type pairs a mod-scoped name with VesselDisplay, which is what registerRecipes
     * must hand JEI for that type.
     */
    public static final RecipeType<VesselDisplay> FERMENTING =
            RecipeType.create(Fermented.MOD_ID, "fermenting", VesselDisplay.class);
    public static final RecipeType<VesselDisplay> CULTURING =
            RecipeType.create(Fermented.MOD_ID, "culturing", VesselDisplay.class);

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        // The slot counts fix each category's width. Fermenting displays always have three inputs
        // (base, yeast, bottle) and culturing displays two (starter, feed); both categories leave
        // room for three outputs.
        registration.addRecipeCategories(
                new VesselRecipeCategory(guiHelper, FERMENTING,
                        "jei.category.fermented.fermenting", Registration.CASK_ITEM.get(), 3, 3),
                new VesselRecipeCategory(guiHelper, CULTURING,
                        "jei.category.fermented.culturing", Registration.CULTURE_JAR_ITEM.get(), 2, 3));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Recipes are read from the client's loaded level. With no level yet, no vessel recipes
        // are added, though the wild yeast info page still is.
        Level level = Minecraft.getInstance().level;
        if (level != null) {
            RecipeManager recipes = level.getRecipeManager();
            registration.addRecipes(FERMENTING, recipes
                    .getAllRecipesFor(Registration.FERMENTING_RECIPE_TYPE.get())
                    .stream().map(VesselDisplay::of).toList());
            registration.addRecipes(CULTURING, recipes
                    .getAllRecipesFor(Registration.CULTURING_RECIPE_TYPE.get())
                    .stream().map(VesselDisplay::ofCulturing).toList());
        }
        // wild yeast gets an info page of its own
        registration.addIngredientInfo(Registration.WILD_YEAST.get(),
                Component.translatable("info.fermented.wild_yeast"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Each vessel item is listed as the catalyst for its category, so looking it up opens that
        // vessel's recipes.
        registration.addRecipeCatalyst(Registration.CASK_ITEM.get(), FERMENTING);
        registration.addRecipeCatalyst(Registration.CULTURE_JAR_ITEM.get(), CULTURING);
    }
}
