// Plain stand-in for JEI 19: something drawn in a recipe layout.
package mezz.jei.api.gui.drawable;
public interface IDrawable {}
