// Plain stand-in for JEI 19: the focused ingredients of a lookup.
package mezz.jei.api.recipe;
public interface IFocusGroup {}
