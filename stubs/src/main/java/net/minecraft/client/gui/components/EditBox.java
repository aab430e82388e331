// Plain stand-in for Minecraft 1.21.1: a one-line text field; typing appends, Backspace deletes the last character.
package net.minecraft.client.gui.components;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;
/**
 * Text is only appended at the end and Backspace drops the last character in this stub, unlike
 * Minecraft, which edits at a cursor and selection.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, textColor = 0xE0E0E0;
    private boolean bordered = true, textShadow = true;
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); this.font = font; }
    public void setValue(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }
    public String getValue() { return value; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; setValue(value); }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setTextShadow(boolean textShadow) { this.textShadow = textShadow; }
    public void setTextColor(int color) { this.textColor = color; }
    private boolean canConsumeInput() { return visible && active && isFocused(); }
    @Override public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        // A focused box returns true here even for a rejected character, while Minecraft returns
        // false.
        if (StringUtil.isAllowedChatCharacter(c)) setValue(value + c);
        return true;
    }
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput() || keyCode != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }
    @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, 0xFFA0A0A0);
        graphics.drawString(font, value, getX(), getY(), textColor, textShadow);
    }
    @Override protected void updateWidgetNarration(NarrationElementOutput output) {}
}
