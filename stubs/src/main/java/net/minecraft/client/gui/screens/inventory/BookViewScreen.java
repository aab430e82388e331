// Plain stand-in for Minecraft 1.21.1: the written book screen; shows one page of wrapped text at a time.
package net.minecraft.client.gui.screens.inventory;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
public class BookViewScreen extends Screen {
    public static final int IMAGE_WIDTH = 192;
    private final BookAccess bookAccess;
    private int currentPage;
    public BookViewScreen(BookAccess bookAccess) { super(Component.empty()); this.bookAccess = bookAccess; }
    public boolean setPage(int page) {
        int clamped = Math.clamp(page, 0, Math.max(0, bookAccess.pages().size() - 1));
        if (clamped == currentPage) return false;
        currentPage = clamped;
        return true;
    }
    protected void pageBack() { setPage(currentPage - 1); }
    protected void pageForward() { setPage(currentPage + 1); }
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        if (bookAccess.pages().isEmpty()) return;
        List<FormattedCharSequence> lines = font.split(bookAccess.pages().get(currentPage), 114);
        int left = (width - IMAGE_WIDTH) / 2 + 36;
        for (int i = 0; i < lines.size(); i++) graphics.drawString(font, lines.get(i), left, 32 + i * 9, 0, false);
    }
    public record BookAccess(List<Component> pages) {}
}
