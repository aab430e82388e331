// Plain stand-in for EMI 1.1: loads the mods' @EmiEntrypoint plugins, runs their register and records what it registers; lays recipes out into widget lists.
package dev.emi.emi.registry;
import dev.emi.emi.api.*;
import dev.emi.emi.api.recipe.*;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.crafting.RecipeManager;
import standin.Host;
public class EmiRecorder implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    private final RecipeManager recipeManager;
    public EmiRecorder(RecipeManager recipeManager) { this.recipeManager = recipeManager; }
    /** Loads every @EmiEntrypoint class of the mods and registers them against the client level's recipes, as EMI does on reload. */
    public static EmiRecorder run() {
        EmiRecorder recorder = new EmiRecorder(Objects.requireNonNull(Minecraft.getInstance().level, "EMI loads with a client level").getRecipeManager());
        Host.plugins(EmiEntrypoint.class, EmiPlugin.class).forEach(plugin -> plugin.register(recorder));
        return recorder;
    }
    public static List<Widget> widgets(EmiRecipe recipe) {
        List<Widget> widgets = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            @Override public <T extends Widget> T add(T widget) { widgets.add(widget); return widget; }
        });
        return widgets;
    }
    @Override public RecipeManager getRecipeManager() { return recipeManager; }
    @Override public void addCategory(EmiRecipeCategory category) { categories.add(category); }
    @Override public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) { workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation); }
    @Override public void addRecipe(EmiRecipe recipe) { recipes.add(recipe); }
}
