// Plain stand-in for JEI 19: a category with fixed type, title, icon and size.
package mezz.jei.api.recipe.category;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;
public abstract class AbstractRecipeCategory<T> implements IRecipeCategory<T> {
    private final RecipeType<T> recipeType;
    private final Component title;
    private final int width;
    /**
     * The icon and height are dropped here, unlike JEI, whose getIcon and getHeight return them.
     */
    public AbstractRecipeCategory(RecipeType<T> recipeType, Component title, @Nullable IDrawable icon, int width, int height) {
        this.recipeType = recipeType;
        this.title = title;
        this.width = width;
    }
    @Override public final RecipeType<T> getRecipeType() { return recipeType; }
    @Override public final Component getTitle() { return title; }
    @Override public final int getWidth() { return width; }
}
