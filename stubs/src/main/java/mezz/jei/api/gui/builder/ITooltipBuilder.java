// Plain stand-in for JEI 19: collects tooltip lines.
package mezz.jei.api.gui.builder;
import net.minecraft.network.chat.FormattedText;
public interface ITooltipBuilder {
    void add(FormattedText line);
}
