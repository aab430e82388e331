// Plain stand-in for EMI 1.1: a recipe category: id and icons.
package dev.emi.emi.api.recipe;
import dev.emi.emi.api.render.EmiRenderable;
import net.minecraft.resources.ResourceLocation;
public class EmiRecipeCategory implements EmiRenderable {
    private final ResourceLocation id;
    /**
     * Both icons are dropped here; EMI keeps them for drawing.
     */
    public EmiRecipeCategory(ResourceLocation id, EmiRenderable icon, EmiRenderable simplified) { this.id = id; }
    public ResourceLocation getId() { return id; }
}
