// Plain stand-in for EMI 1.1: a line of text.
package dev.emi.emi.api.widget;
import net.minecraft.network.chat.Component;
public class TextWidget extends Widget {
    public final Component text;
    public final int x, y;
    /**
     * Color and shadow are ignored in this stub, unlike EMI, which draws the text with them.
     */
    public TextWidget(Component text, int x, int y, int color, boolean shadow) {
        this.text = text;
        this.x = x;
        this.y = y;
    }
    @Override public Bounds getBounds() { return new Bounds(x, y, text.getString().length() * 6, 9); }
}
