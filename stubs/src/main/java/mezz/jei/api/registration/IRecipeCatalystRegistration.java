// Plain stand-in for JEI 19: where plugins name the catalysts of recipe types.
package mezz.jei.api.registration;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.level.ItemLike;
public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(ItemLike itemLike, RecipeType<?>... recipeTypes);
}
