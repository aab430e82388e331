// Plain stand-in for EMI 1.1: one item stack, with a chance.
package dev.emi.emi.api.stack;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
public class EmiStack implements EmiIngredient {
    public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY);
    private final ItemStack stack;
    private float chance = 1;
    private EmiStack(ItemStack stack) { this.stack = stack; }
    public static EmiStack of(ItemStack stack) { return stack.isEmpty() ? EMPTY : new EmiStack(stack.copy()); }
    public static EmiStack of(ItemLike item) { return of(new ItemStack(item)); }
    public ItemStack getItemStack() { return stack; }
    @Override public List<EmiStack> getEmiStacks() { return List.of(this); }
    @Override public float getChance() { return chance; }
    @Override public EmiStack setChance(float chance) { this.chance = chance; return this; }
    @Override public String toString() { return stack + (chance < 1 ? " @" + chance : ""); }
}
