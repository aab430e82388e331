// Plain stand-in for Minecraft 1.21.1: the written book screen. Only the mod's older, uncalled book
// screen extends it, so paging and drawing are bare.
package net.minecraft.client.gui.screens.inventory;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
public class BookViewScreen extends Screen {
    public static final int IMAGE_WIDTH = 192;
    public BookViewScreen(BookAccess bookAccess) { super(Component.empty()); }
    public boolean setPage(int page) { return false; }
    protected void pageBack() {}
    protected void pageForward() {}
    public record BookAccess(List<Component> pages) {}
}
