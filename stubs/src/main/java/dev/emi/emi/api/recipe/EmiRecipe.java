// Plain stand-in for EMI 1.1: a recipe as EMI shows it.
package dev.emi.emi.api.recipe;
import dev.emi.emi.api.stack.*;
import dev.emi.emi.api.widget.WidgetHolder;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;
public interface EmiRecipe {
    EmiRecipeCategory getCategory();
    @Nullable ResourceLocation getId();
    List<EmiIngredient> getInputs();
    List<EmiStack> getOutputs();
    /**
     * There is no getDisplayHeight here, unlike EMI's EmiRecipe.
     */
    int getDisplayWidth();
    void addWidgets(WidgetHolder widgets);
    default boolean supportsRecipeTree() { return true; }
}
