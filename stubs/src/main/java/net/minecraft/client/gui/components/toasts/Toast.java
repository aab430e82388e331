// Plain stand-in for Minecraft 1.21.1: a toast in the corner of the screen.
package net.minecraft.client.gui.components.toasts;
import net.minecraft.client.gui.GuiGraphics;
public interface Toast {
    Visibility render(GuiGraphics graphics, ToastComponent toasts, long age);
    enum Visibility {
        SHOW, HIDE
    }
}
