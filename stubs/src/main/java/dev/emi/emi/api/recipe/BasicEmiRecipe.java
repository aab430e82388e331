// Plain stand-in for EMI 1.1: a recipe with input, output and catalyst lists and a fixed size.
package dev.emi.emi.api.recipe;
import dev.emi.emi.api.stack.*;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
public abstract class BasicEmiRecipe implements EmiRecipe {
    protected EmiRecipeCategory category;
    protected ResourceLocation id;
    protected int width;
    protected List<EmiIngredient> inputs = new ArrayList<>();
    protected List<EmiStack> outputs = new ArrayList<>();
    /**
     * The height is ignored here, whereas EMI's BasicEmiRecipe keeps it and returns it from
     * getDisplayHeight.
     */
    public BasicEmiRecipe(EmiRecipeCategory category, ResourceLocation id, int width, int height) {
        this.category = category;
        this.id = id;
        this.width = width;
    }
    @Override public EmiRecipeCategory getCategory() { return category; }
    @Override public ResourceLocation getId() { return id; }
    @Override public List<EmiIngredient> getInputs() { return inputs; }
    @Override public List<EmiStack> getOutputs() { return outputs; }
    @Override public int getDisplayWidth() { return width; }
}
