// Plain stand-in for JEI 19: lays out a recipe's slots.
package mezz.jei.api.gui.builder;
public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addInputSlot(int x, int y);
    IRecipeSlotBuilder addOutputSlot(int x, int y);
}
