// Plain stand-in for EMI 1.1: a slot showing an ingredient.
package dev.emi.emi.api.widget;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
public class SlotWidget extends Widget {
    protected final int x, y;
    /**
     * Ignores the ingredient, which EMI's slot keeps and draws.
     */
    public SlotWidget(EmiIngredient stack, int x, int y) { this.x = x; this.y = y; }
    public SlotWidget recipeContext(EmiRecipe recipe) { return this; }
    @Override public Bounds getBounds() { return new Bounds(x, y, 18, 18); }
}
