package com.callatro.fermented.client.book;

import com.callatro.fermented.notes.BrewNote;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The achievement card: a small parchment slip in the toast corner, the
 * title shown first and the item's name writing itself out in ink a moment
 * behind it. The name is taken as a {@link Component}, so its style carries
 * over onto the card.
 */
public final class BookToast implements Toast {

    /**
     * How long the quill waits before the name starts to write, and how fast
     * each letter turns out — a quill sets the pace, not the render.
     * The name starts writing this many milliseconds after the toast appears; the toast's age is
     * passed in milliseconds.
     */
    private static final long WRITE_FROM = 300;
    /**
     * Each letter takes PER_LETTER ms, so at age 700 the name shows (700 - 300) / 40 = 10 letters.
     */
    private static final long PER_LETTER = 40;
    /**
     * The card hides at SHOW_FOR, so long names may not finish.
     */
    private static final long SHOW_FOR = 6000;

    private final ItemStack icon;
    private final Component title;
    private final String name;
    private final Style nameStyle;
    private final boolean gilded;
    /**
     * render is called every frame, so this flag keeps the sounds to the first frame only.
     */
    private boolean announced;

    private BookToast(ItemStack icon, Component title, Component name, boolean gilded) {
        this.icon = icon;
        this.title = title;
        // The text and style are split so the name can be cut letter by letter and each partial
        // string restyled the same way.
        this.name = name.getString();
        this.nameStyle = name.getStyle();
        this.gilded = gilded;
    }

    /**
     * A fresh discovery — a finished brew, or the goal itself, which the card
     * gilds so it stands out from the rest.
     */
    public static void brewFound(ResourceLocation id, boolean goal) {
        // The id must name a registered item; the card shows whatever item the registry returns
        // for it.
        Item item = BuiltInRegistries.ITEM.get(id);
        Component title = Component.translatable(
                goal ? "book.fermented.toast.goal" : "book.fermented.toast.brew");
        Minecraft.getInstance().getToasts()
                .addToast(new BookToast(new ItemStack(item), title, item.getDescription(), goal));
    }

    /**
     * A new note has been tasted — the note arrives inked on the toast, with
     * the ingredient as its icon.
     */
    public static void noteTasted(BrewNote note, Item ingredient) {
        Minecraft.getInstance().getToasts()
                .addToast(new BookToast(new ItemStack(ingredient),
                        Component.translatable("book.fermented.toast.note"),
                        BookArt.inked(note), false));
    }

    /**
     * age is the time since the toast was shown. Everything drawn here depends on it, so a toast
     * rendered again at the same age looks the same.
     */
    @NotNull
    @Override
    public Visibility render(@NotNull GuiGraphics graphics, @NotNull ToastComponent toasts, long age) {
        if (!announced) {
            announced = true;
            // the drop of a leaf (card taking the slot): and the bookbinder's
            // bright note when a goal is made
            SoundManager sounds = Minecraft.getInstance().getSoundManager();
            // This runs once per toast, whichever kind it is. A goal card also plays the challenge
            // sound on top of it.
            sounds.play(SimpleSoundInstance.forUI(SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, 1.1f, 0.8f));
            if (gilded) {
                sounds.play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 0.6f));
            }
        }
        BookArt.LABEL.draw(graphics, 0, 0);
        if (gilded) {
            // the gold ruled just inside the rim of the toast
            graphics.renderOutline(3, 3, BookArt.LABEL.w() - 6, BookArt.LABEL.h() - 6, 0xFFE0B040);
        }
        graphics.renderFakeItem(icon, 8, 8);

        Font font = toasts.getMinecraft().font;
        // the title settles in first, above the name that catches up with it
        graphics.drawString(font, title,
                30, 7,
                gilded ? BookArt.GOLD : BookArt.TITLE, false);

        // the name writes itself, ink drying behind the nib as it goes
        int letters = Math.clamp((age - WRITE_FROM) / PER_LETTER, 0, name.length());
        String written = name.substring(0, letters);
        // The colour argument needs an alpha byte, but a style colour is plain RGB. OR-ing in
        // 0xFF000000 makes it opaque; without it the text would be invisible. Unstyled names fall
        // back to dark ink.
        int color = nameStyle.getColor() != null
                ? 0xFF000000 | nameStyle.getColor().getValue()
                : BookArt.TEXT;
        graphics.drawString(font, Component.literal(written).withStyle(nameStyle),
                30, 18, color, false);
        // The nib shows only while letters remain and writing has begun, so it is absent both
        // before the delay and once the name is complete.
        if (letters < name.length() && age > WRITE_FROM) {
            // the nib itself, just ahead of the last letter
            int nibX = 30 + font.width(written);
            graphics.fill(nibX, 25, nibX + 3, 26, BookArt.TEXT);
        }
        // SHOW_FOR is measured from the same age, so the card lasts 6 seconds in all, writing
        // included.
        return age < SHOW_FOR ? Visibility.SHOW : Visibility.HIDE;
    }
}
