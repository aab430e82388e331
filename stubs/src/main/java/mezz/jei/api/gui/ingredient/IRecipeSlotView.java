// Plain stand-in for JEI 19: a view of one laid-out slot.
package mezz.jei.api.gui.ingredient;
public interface IRecipeSlotView {}
