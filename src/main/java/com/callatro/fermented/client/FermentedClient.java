/*
 * Client-only hooks for the mod. The nested mod bus class registers the cask menu's screen and a
 * renderer for lecterns. The two game bus handlers each add grey lines to item tooltips on their
 * own. One shows brew notes for fermentable items, but hides them behind "???" until the client
 * knows the item. The other adds multi-line descriptions from language keys, for this mod's items
 * only.
 */
package com.callatro.fermented.client;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.notes.Fermentables;
import com.callatro.fermented.notes.NoteSource;

import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = Fermented.MOD_ID, value = Dist.CLIENT)
public class FermentedClient {

    /** Screen and renderer registration are mod bus events, so they subscribe apart from the tooltips. */
    @EventBusSubscriber(modid = Fermented.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void registerScreens(RegisterMenuScreensEvent event) {
            event.register(Registration.CASK_MENU.get(), CaskScreen::new);
        }

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // The renderer is bound to the vanilla lectern block entity type, so it applies to
            // every lectern in the world.
            event.registerBlockEntityRenderer(BlockEntityType.LECTERN, BrewingBookLecternRenderer::new);
        }
    }

    @SubscribeEvent
    public static void addBrewNotes(ItemTooltipEvent event) {
        NoteSource source = Fermentables.sourceOf(event.getItemStack());
        // Items with no note source get no brew-note line at all.
        if (source.isEmpty())
            return;
        // Before the client has learned the item, a single line with "???" shows that it is
        // fermentable without revealing its notes.
        if (!ClientNotes.knows(event.getItemStack().getItem())) {
            event.getToolTip().add(Component.translatable("tooltip.fermented.brew_notes", "???").withStyle(ChatFormatting.GRAY));
            return;
        }
        // When base and infusion are equal, one combined line replaces two identical ones.
        // Otherwise each non-empty part gets its own line, so an item with only an infusion shows
        // just the infusion line.
        if (source.base().equals(source.infusion())) {
            event.getToolTip().add(Component.translatable("tooltip.fermented.brew_notes", source.base().describe()).withStyle(ChatFormatting.GRAY));
            return;
        }
        if (!source.base().isEmpty())
            event.getToolTip().add(Component.translatable("tooltip.fermented.brew_notes.base", source.base().describe()).withStyle(ChatFormatting.GRAY));
        if (!source.infusion().isEmpty())
            event.getToolTip().add(Component.translatable("tooltip.fermented.brew_notes.infusion", source.infusion().describe()).withStyle(ChatFormatting.GRAY));
    }

    @SubscribeEvent
    public static void addHints(ItemTooltipEvent event) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        // Items from other namespaces are skipped, even if a matching ".desc" translation happens
        // to exist.
        if (!Fermented.MOD_ID.equals(id.getNamespace()))
            return;
        String key = event.getItemStack().getDescriptionId() + ".desc";
        // Without a translation for the description id plus ".desc", the item gets no hint. Each
        // newline in the translated text starts a separate tooltip line.
        if (!I18n.exists(key))
            return;
        for (String line : I18n.get(key).split("\n"))
            event.getToolTip().add(Component.literal(line).withStyle(ChatFormatting.GRAY));
    }

}
