// Plain stand-in for EMI 1.1: where plugins add categories, workstations and recipes.
package dev.emi.emi.api;
import dev.emi.emi.api.recipe.*;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.world.item.crafting.RecipeManager;
public interface EmiRegistry {
    RecipeManager getRecipeManager();
    void addCategory(EmiRecipeCategory category);
    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);
    void addRecipe(EmiRecipe recipe);
}
