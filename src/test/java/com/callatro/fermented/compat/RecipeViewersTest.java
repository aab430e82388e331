/*
 * Runs the JEI and EMI recorders with a joined client and turns what each viewer lays out into
 * Shown values. It compares those with Shown values built straight from the recipe manager's
 * fermenting and culturing recipes. Both sides format outputs through output() and key(), so
 * counts and chances compare as identical strings, and both list fermenting before culturing. The
 * tests also check each category's catalyst or workstation, the Wild Yeast info page, and that a
 * changed yeast speed changes the displayed ferment time.
 */
package com.callatro.fermented.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.callatro.fermented.Registration;
import com.callatro.fermented.config.FermentedConfig;
import com.callatro.fermented.recipe.WeightedOutput;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.TextWidget;
import dev.emi.emi.registry.EmiRecorder;

import java.util.*;
import java.util.stream.Stream;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.JeiRecorder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** JEI and EMI load the mod's plugins with a client level and show every cask and culture jar recipe. */
class RecipeViewersTest {
    /** A recipe as a guide shows it: items per input slot, outputs with chances, the time. */
    record Shown(ResourceLocation id, List<List<Item>> inputs, List<String> outputs, String time) {}

    @BeforeEach
    void join() { Host.join("Viewer"); }

    @AfterEach
    void leave() { Host.leave(); }

    @Test
    void jeiShowsEveryVesselRecipeWithItsCatalystAndTheWildYeastInfo() {
        JeiRecorder jei = JeiRecorder.run();
        // Category order must match the order in which expected() concatenates recipes, since the
        // lists are compared element by element.
        assertEquals(List.of("Fermenting", "Culturing"), jei.categories.stream().map(c -> c.getTitle().getString()).toList());
        assertEquals(expected(), jei.categories.stream().flatMap(c -> shownByJei(jei, c).stream()).toList());
        assertEquals(List.of(List.of(Registration.CASK_ITEM.get()), List.of(Registration.CULTURE_JAR_ITEM.get())),
                jei.categories.stream().map(c -> jei.catalysts.get(c.getRecipeType())).toList());
        assertTrue(jei.info.get(Registration.WILD_YEAST.get()).getFirst().getString().startsWith("Wild Yeast lives on flowers"));
    }

    @Test
    void emiShowsEveryVesselRecipeAtItsWorkstationAndTheWildYeastInfo() {
        EmiRecorder emi = EmiRecorder.run();
        assertEquals(List.of("fermented:fermenting", "fermented:culturing"), emi.categories.stream().map(c -> c.getId().toString()).toList());
        assertEquals(List.of(Registration.CASK_ITEM.get(), Registration.CULTURE_JAR_ITEM.get()), emi.categories.stream()
                .map(c -> ((EmiStack) emi.workstations.get(c).getFirst()).getItemStack().getItem()).toList());
        assertEquals(expected(), emi.categories.stream().flatMap(c -> emi.recipes.stream().filter(r -> r.getCategory() == c).map(RecipeViewersTest::shownByEmi)).toList());
        // EMI shows the info text as an ordinary recipe in the emi:info category; its last widget
        // carries the text.
        EmiRecipe info = emi.recipes.stream().filter(r -> r.getCategory().getId().toString().equals("emi:info")).findFirst().orElseThrow();
        assertEquals(Registration.WILD_YEAST.get(), ((EmiStack) info.getInputs().getFirst()).getItemStack().getItem());
        assertTrue(((TextWidget) EmiRecorder.widgets(info).getLast()).text.getString().startsWith("Wild Yeast lives on flowers"));
    }

    /** The cask's time depends on its yeast's configured speed, and so must the time both guides show. */
    @Test
    void shownFermentTimeFollowsTheYeastSpeed() {
        // At speed 2.0 the display must read 1:30, which is 90 seconds, or a time between 1781 and
        // 1800 ticks under time().
        FermentedConfig.YEAST_SPEED.get("wine_yeast").set(2.0);
        try {
            ResourceLocation id = ResourceLocation.parse("fermented:fermenting/red_wine_wine");
            JeiRecorder jei = JeiRecorder.run();
            assertEquals("Ferments in 1:30", shownByJei(jei, jei.categories.getFirst()).stream().filter(s -> s.id.equals(id)).findFirst().orElseThrow().time);
            assertEquals("Ferments in 1:30", shownByEmi(EmiRecorder.run().recipes.stream().filter(r -> id.equals(r.getId())).findFirst().orElseThrow()).time);
        } finally {
            // Runs even when an assertion fails, so later tests see the speed at 1.0.
            FermentedConfig.YEAST_SPEED.get("wine_yeast").set(1.0);
        }
    }

    /** The loaded fermenting then culturing recipes, as each recipe says it is shown. */
    private static List<Shown> expected() {
        var recipes = Host.level().getRecipeManager();
        List<Shown> fermenting = recipes.getAllRecipesFor(Registration.FERMENTING_RECIPE_TYPE.get()).stream().map(h -> {
            // The main result counts as a sure output, with chance 1, so it gets no chance suffix;
            // byproducts get a share of their summed weights.
            List<String> outputs = new ArrayList<>(List.of(output(h.value().result(), 1)));
            h.value().byproducts().forEach(b -> outputs.add(output(b.item(), chance(b, h.value().byproducts()))));
            // Fermenting slots are the base, the yeast and always a glass bottle.
            return new Shown(h.id(), List.of(items(h.value().base()), items(h.value().yeast()), List.of(Items.GLASS_BOTTLE)), outputs,
                    "Ferments in " + time(h.value().fermentTime()));
        }).toList();
        List<Shown> culturing = recipes.getAllRecipesFor(Registration.CULTURING_RECIPE_TYPE.get()).stream().map(h -> new Shown(h.id(),
                List.of(items(h.value().starter()), items(h.value().feed())),
                h.value().results().stream().map(r -> output(r.item(), chance(r, h.value().results()))).toList(),
                "Grows in " + time(h.value().cultureTime()))).toList();
        // Empty lists on both sides would match trivially, so at least one recipe of each kind is
        // required.
        assertFalse(fermenting.isEmpty() || culturing.isEmpty(), "the mod's recipes are loaded");
        return Stream.concat(fermenting.stream(), culturing.stream()).toList();
    }

    private static List<Shown> shownByJei(JeiRecorder jei, IRecipeCategory<?> category) {
        @SuppressWarnings("unchecked") IRecipeCategory<VesselDisplay> vessel = (IRecipeCategory<VesselDisplay>) category;
        return jei.recipes.get(category.getRecipeType()).stream().map(r -> {
            VesselDisplay display = (VesselDisplay) r;
            // JEI's recorded layout for this display gives its slots and extra drawables, among
            // them the arrow.
            JeiRecorder.Layout layout = JeiRecorder.layout(vessel, display);
            int arrow = layout.extras.stream().filter(p -> p.what.equals("arrow")).findFirst().orElseThrow().x;
            // Slots sit in one row inside the category, inputs left of the arrow, outputs right of it.
            layout.slots.forEach(s -> assertTrue(s.x + 18 <= vessel.getWidth() && (s.output ? s.x >= arrow + 24 : s.x + 18 <= arrow), "slot at " + s.x));
            // An output becomes its count, item key and tooltip lines joined by spaces, so a "50%
            // chance" line yields the same string output() builds; the first non-arrow extra holds
            // the time text.
            return new Shown(vessel.getRegistryName(display), layout.slots.stream().filter(s -> !s.output).map(s -> s.stacks.stream().map(ItemStack::getItem).toList()).toList(),
                    layout.slots.stream().filter(s -> s.output).map(s -> String.join(" ", Stream.concat(
                            Stream.of(s.stacks.getFirst().getCount() + " " + key(s.stacks.getFirst())), s.tooltip().stream()).toList())).toList(),
                    layout.extras.stream().filter(p -> !p.what.equals("arrow")).findFirst().orElseThrow().what);
        }).toList();
    }

    private static Shown shownByEmi(EmiRecipe recipe) {
        // Each slot must fit within the recipe's display width; the first text widget holds the
        // time.
        List<SlotWidget> slots = EmiRecorder.widgets(recipe).stream().filter(w -> w instanceof SlotWidget).map(w -> (SlotWidget) w).toList();
        slots.forEach(s -> assertTrue(s.getBounds().x() + 18 <= recipe.getDisplayWidth(), "slot outside " + recipe.getId()));
        return new Shown(recipe.getId(), recipe.getInputs().stream().map(i -> i.getEmiStacks().stream().map(s -> s.getItemStack().getItem()).toList()).toList(),
                recipe.getOutputs().stream().map(s -> output(s.getItemStack(), s.getChance())).toList(),
                EmiRecorder.widgets(recipe).stream().filter(w -> w instanceof TextWidget).map(w -> ((TextWidget) w).text.getString()).findFirst().orElseThrow());
    }

    private static List<Item> items(Ingredient ingredient) {
        // Every item the ingredient matches, in the order the ingredient lists them.
        return Arrays.stream(ingredient.getItems()).map(ItemStack::getItem).toList();
    }

    private static float chance(WeightedOutput output, List<WeightedOutput> all) {
        // The float cast keeps the division exact: weights 3 and 1 give 0.75 and 0.25.
        return output.weight() / (float) all.stream().mapToInt(WeightedOutput::weight).sum();
    }

    private static String output(ItemStack stack, float chance) {
        // A chance below 1 adds a rounded percentage: 1 item with chance 0.25 gives "1 <key> 25%
        // chance", while a sure output gets only count and key.
        return stack.getCount() + " " + key(stack) + (chance < 1 ? " " + Math.round(chance * 100) + "% chance" : "");
    }

    private static String key(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static String time(int ticks) {
        // Rounds up to whole seconds: 3600 ticks give 180 s, "3:00", while 1801 ticks give 91 s,
        // "1:31", and 0 gives "0:00".
        int seconds = (ticks + 19) / 20;
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }
}
