// Plain stand-in for EMI 1.1: a slot showing an ingredient.
package dev.emi.emi.api.widget;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import org.jetbrains.annotations.Nullable;
public class SlotWidget extends Widget {
    protected final EmiIngredient stack;
    protected final int x, y;
    @Nullable protected EmiRecipe recipe;
    public SlotWidget(EmiIngredient stack, int x, int y) { this.stack = stack; this.x = x; this.y = y; }
    public SlotWidget recipeContext(EmiRecipe recipe) { this.recipe = recipe; return this; }
    @Nullable public EmiRecipe getRecipe() { return recipe; }
    @Override public Bounds getBounds() { return new Bounds(x, y, 18, 18); }
}
