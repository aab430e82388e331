// Plain stand-in for EMI 1.1: an info page for some stacks.
package dev.emi.emi.api.recipe;
import dev.emi.emi.api.stack.*;
import dev.emi.emi.api.widget.WidgetHolder;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;
public class EmiInfoRecipe implements EmiRecipe {
    private static final EmiRecipeCategory INFO = new EmiRecipeCategory(ResourceLocation.fromNamespaceAndPath("emi", "info"), EmiStack.EMPTY, EmiStack.EMPTY);
    private final List<EmiIngredient> stacks;
    private final List<Component> text;
    @Nullable private final ResourceLocation id;
    public EmiInfoRecipe(List<EmiIngredient> stacks, List<Component> text, @Nullable ResourceLocation id) {
        this.stacks = stacks;
        this.text = text;
        this.id = id;
    }
    @Override public EmiRecipeCategory getCategory() { return INFO; }
    @Override @Nullable
    public ResourceLocation getId() { return id; }
    @Override public List<EmiIngredient> getInputs() { return stacks; }
    @Override public List<EmiStack> getOutputs() { return stacks.stream().flatMap(s -> s.getEmiStacks().stream()).toList(); }
    @Override public int getDisplayWidth() { return 125; }
    /**
     * Slots and lines sit at fixed offsets with no wrapping, whereas EMI's EmiInfoRecipe wraps the
     * text to the recipe width.
     */
    @Override public void addWidgets(WidgetHolder widgets) {
        for (int i = 0; i < stacks.size(); i++) widgets.addSlot(stacks.get(i), i * 18, 0);
        for (int i = 0; i < text.size(); i++) widgets.addText(text.get(i), 0, 20 + i * 10, 0, false);
    }
    @Override public boolean supportsRecipeTree() { return false; }
}
