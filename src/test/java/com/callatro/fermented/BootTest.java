/*
 * Checks that booting the mod through Host registers its content. For each registry it checks a
 * sample of ids under the mod's namespace. It then checks that the drink style and brew note data
 * maps each loaded at least one entry.
 */
package com.callatro.fermented;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callatro.fermented.drinks.DrinkStyle;
import com.callatro.fermented.notes.NoteSource;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The stand-in host boots the mod and finds everything it registers. */
class BootTest {
    @Test
    void bootRegistersTheModsContent() {
        // Everything below reads registries, so the boot has to run first.
        Host.boot();
        // A sample of ids per registry, not a full list; other registered entries are not checked.
        Map<Registry<?>, List<String>> expected = Map.ofEntries(
                Map.entry(BuiltInRegistries.ITEM, List.of("cask", "culture_jar", "red_grapes", "wild_yeast", "melomel", "big_book_of_brewing")),
                Map.entry(BuiltInRegistries.BLOCK, List.of("cask", "culture_jar", "trellis", "hops_vine", "red_grape_bush")),
                Map.entry(BuiltInRegistries.BLOCK_ENTITY_TYPE, List.of("cask", "culture_jar")),
                Map.entry(BuiltInRegistries.MENU, List.of("cask")),
                Map.entry(BuiltInRegistries.RECIPE_TYPE, List.of("fermenting", "culturing")),
                Map.entry(BuiltInRegistries.RECIPE_SERIALIZER, List.of("fermenting", "culturing")),
                Map.entry(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, List.of("wild_yeast", "grass_seeds")),
                Map.entry(BuiltInRegistries.FEATURE, List.of("wild_crop")),
                Map.entry(NeoForgeRegistries.ATTACHMENT_TYPES, List.of("discovered_brews", "book_seen", "tracked_brew", "known_ingredients")),
                Map.entry(BuiltInRegistries.DATA_COMPONENT_TYPE, List.of("day", "signature")),
                Map.entry(BuiltInRegistries.CREATIVE_MODE_TAB, List.of("fermented_tab")));
        // Each listed path is turned into the mod's namespaced id before lookup, and a failure
        // names both the registry and the missing id.
        expected.forEach((registry, ids) -> ids.forEach(id -> assertTrue(
                registry.keySet().contains(Fermented.resourceLocation(id)), registry.key() + " lacks " + id)));
        // Data maps load only for registered types.
        assertFalse(BuiltInRegistries.ITEM.getDataMap(DrinkStyle.DATA_MAP).isEmpty(), "drink_styles not registered");
        // An empty map would mean the brew_notes type was not registered or no item entry loaded.
        assertFalse(BuiltInRegistries.ITEM.getDataMap(NoteSource.DATA_MAP).isEmpty(), "brew_notes not registered");
    }
}
