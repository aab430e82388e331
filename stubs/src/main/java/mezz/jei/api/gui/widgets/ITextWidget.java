// Plain stand-in for JEI 19: a text widget.
package mezz.jei.api.gui.widgets;
import mezz.jei.api.gui.placement.IPlaceable;
public interface ITextWidget extends IPlaceable<ITextWidget> {
    ITextWidget setColor(int color);
}
