// Plain stand-in for EMI 1.1: an ingredient: one or more stacks, with a chance.
package dev.emi.emi.api.stack;
import dev.emi.emi.api.render.EmiRenderable;
import java.util.*;
import net.minecraft.world.item.crafting.Ingredient;
public interface EmiIngredient extends EmiRenderable {
    List<EmiStack> getEmiStacks();
    float getChance();
    EmiIngredient setChance(float chance);
    static EmiIngredient of(Ingredient ingredient) {
        List<EmiStack> stacks = Arrays.stream(ingredient.getItems()).map(EmiStack::of).toList();
        if (stacks.isEmpty()) return EmiStack.EMPTY;
        return stacks.size() == 1 ? stacks.getFirst() : new ListEmiIngredient(stacks, 1);
    }
}
