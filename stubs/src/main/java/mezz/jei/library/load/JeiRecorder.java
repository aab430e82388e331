// Plain stand-in for JEI 19: loads the mods' @JeiPlugin plugins, runs their registrations and records what it registers; lays out recipes into records.
package mezz.jei.library.load;
import java.util.*;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.*;
import mezz.jei.api.gui.placement.IPlaceable;
import mezz.jei.api.gui.widgets.*;
import mezz.jei.api.helpers.*;
import mezz.jei.api.recipe.*;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import standin.Host;
public class JeiRecorder implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Item>> catalysts = new LinkedHashMap<>();
    public final Map<Item, List<Component>> info = new LinkedHashMap<>();
    /** Loads every @JeiPlugin class of the mods and runs each registration stage over all of them, in JEI's order. */
    public static JeiRecorder run() {
        JeiRecorder recorder = new JeiRecorder();
        List<IModPlugin> plugins = Host.plugins(JeiPlugin.class, IModPlugin.class);
        plugins.forEach(plugin -> plugin.registerCategories(recorder));
        plugins.forEach(plugin -> plugin.registerRecipes(recorder));
        // Only these three stages run here, while JEI also calls each plugin's other registration
        // methods, such as subtypes, transfer handlers and GUI handlers, and reads getPluginUid.
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(recorder));
        return recorder;
    }
    public static <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        IFocusGroup noFocus = new IFocusGroup() {
        };
        category.setRecipe(layout, recipe, noFocus);
        category.createRecipeExtras(layout, recipe, noFocus);
        return layout;
    }
    @Override public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) { categories.addAll(Arrays.asList(recipeCategories)); }
    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }
    /**
     * Records the item rather than building a drawable that renders it, as JEI's GUI helper does.
     */
    @Override public IDrawable createDrawableItemLike(ItemLike item) { return new ItemIcon(item.asItem()); }
    @Override public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) { recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list); }
    @Override public void addIngredientInfo(ItemLike itemLike, Component... descriptionComponents) { info.computeIfAbsent(itemLike.asItem(), i -> new ArrayList<>()).addAll(Arrays.asList(descriptionComponents)); }
    @Override public void addRecipeCatalyst(ItemLike itemLike, RecipeType<?>... recipeTypes) { for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(itemLike.asItem()); }
    public record ItemIcon(Item item) implements IDrawable {}
    public static class Layout implements IRecipeLayoutBuilder, IRecipeExtrasBuilder {
        public final List<Slot> slots = new ArrayList<>();
        public final List<Placed> extras = new ArrayList<>();
        @Override public IRecipeSlotBuilder addInputSlot(int x, int y) { return add(new Slot(false, x, y)); }
        @Override public IRecipeSlotBuilder addOutputSlot(int x, int y) { return add(new Slot(true, x, y)); }
        private Slot add(Slot slot) { slots.add(slot); return slot; }
        @Override public IPlaceable<?> addRecipeArrow() { return place(new Placed("arrow")); }
        /**
         * maxWidth and maxHeight are ignored and the lines are only joined with newlines, unlike
         * JEI, which fits the text into that box.
         */
        @Override public ITextWidget addText(List<FormattedText> text, int maxWidth, int maxHeight) { return place(new Placed(String.join("\n", text.stream().map(FormattedText::getString).toList()))); }
        private Placed place(Placed placed) { extras.add(placed); return placed; }
    }
    public static class Placed implements ITextWidget {
        public final String what;
        public int x, y, color;
        Placed(String what) { this.what = what; }
        @Override public ITextWidget setPosition(int x, int y) { this.x = x; this.y = y; return this; }
        @Override public ITextWidget setColor(int color) { this.color = color; return this; }
    }
    public static class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final boolean output;
        public final int x, y;
        public final List<ItemStack> stacks = new ArrayList<>();
        public String background = "";
        private final List<IRecipeSlotRichTooltipCallback> callbacks = new ArrayList<>();
        Slot(boolean output, int x, int y) { this.output = output; this.x = x; this.y = y; }
        public List<String> tooltip() {
            List<String> lines = new ArrayList<>();
            callbacks.forEach(c -> c.onRichTooltip(this, line -> lines.add(line.getString())));
            return lines;
        }
        @Override public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            stacks.addAll(Arrays.asList(ingredient.getItems()));
            return this;
        }
        @Override public IRecipeSlotBuilder addItemStack(ItemStack itemStack) { stacks.add(itemStack); return this; }
        @Override public IRecipeSlotBuilder setStandardSlotBackground() { background = "standard"; return this; }
        @Override public IRecipeSlotBuilder setOutputSlotBackground() { background = "output"; return this; }
        @Override public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) { callbacks.add(callback); return this; }
    }
}
