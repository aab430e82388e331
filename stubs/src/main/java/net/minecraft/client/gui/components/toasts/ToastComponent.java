// Plain stand-in for Minecraft 1.21.1: the toast queue; records every toast added.
package net.minecraft.client.gui.components.toasts;
import java.util.*;
import net.minecraft.client.Minecraft;
public class ToastComponent {
    public final List<Toast> toasts = new ArrayList<>();
    private final Minecraft minecraft;
    public ToastComponent(Minecraft minecraft) { this.minecraft = minecraft; }
    public void addToast(Toast toast) { toasts.add(toast); }
    public Minecraft getMinecraft() { return minecraft; }
}
