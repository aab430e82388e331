// Plain stand-in for EMI 1.1: an ingredient that is any of several stacks.
package dev.emi.emi.api.stack;
import java.util.List;
public class ListEmiIngredient implements EmiIngredient {
    private final List<EmiStack> stacks;
    private float chance = 1;
    /**
     * The amount is ignored here; EMI keeps it.
     */
    public ListEmiIngredient(List<? extends EmiIngredient> ingredients, long amount) { this.stacks = ingredients.stream().flatMap(i -> i.getEmiStacks().stream()).toList(); }
    @Override public List<EmiStack> getEmiStacks() { return stacks; }
    @Override public float getChance() { return chance; }
    @Override public EmiIngredient setChance(float chance) { this.chance = chance; return this; }
}
