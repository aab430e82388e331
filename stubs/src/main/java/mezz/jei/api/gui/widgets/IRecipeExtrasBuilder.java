// Plain stand-in for JEI 19: adds per-recipe extras (arrow, text).
package mezz.jei.api.gui.widgets;
import java.util.List;
import mezz.jei.api.gui.placement.IPlaceable;
import net.minecraft.network.chat.FormattedText;
public interface IRecipeExtrasBuilder {
    IPlaceable<?> addRecipeArrow();
    default ITextWidget addText(FormattedText text, int maxWidth, int maxHeight) { return addText(List.of(text), maxWidth, maxHeight); }
    ITextWidget addText(List<FormattedText> text, int maxWidth, int maxHeight);
}
