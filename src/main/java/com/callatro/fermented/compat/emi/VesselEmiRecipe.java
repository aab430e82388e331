/*
 * Lays out one vessel recipe for EMI from a VesselDisplay, for fermenting and culturing alike. The
 * constructor sizes the panel to this recipe's own slot counts and fills the inherited input and
 * output lists. addWidgets then places the slots, the arrow and the time text from those lists.
 */
package com.callatro.fermented.compat.emi;

import com.callatro.fermented.blocks.culturejar.CultureJarBlock;
import com.callatro.fermented.compat.VesselDisplay;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.network.chat.Component;

/**
 * A vessel recipe laid out left to right: inputs, arrow, outputs, with the
 * vessel's time beneath. One recipe class serves both vessels.
 */
public class VesselEmiRecipe extends BasicEmiRecipe {

    private static final int SLOT_SIZE = 18;
    private static final int ARROW_WIDTH = 24;
    private static final int ARROW_HEIGHT = 17;
    private static final int PADDING = 4;
    private static final int TEXT_HEIGHT = 12;

    private final VesselDisplay display;

    public VesselEmiRecipe(EmiRecipeCategory category, VesselDisplay display) {
        // Width grows with this recipe's slots: three inputs and one output give 54 + 4 + 24 + 4 +
        // 18 = 104. Height is one slot row plus a text line, 18 + 12 = 30.
        super(category, display.id(),
                display.inputs().size() * SLOT_SIZE + PADDING + ARROW_WIDTH + PADDING + display.outputs().size() * SLOT_SIZE,
                SLOT_SIZE + TEXT_HEIGHT);
        this.display = display;
        display.inputs().forEach(input -> inputs.add(EmiIngredient.of(input)));
        // Each output keeps its chance so EMI can show it on the slot.
        display.outputs().forEach(output -> outputs.add(
                EmiStack.of(output.stack()).setChance(output.chance())));
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        for (int i = 0; i < inputs.size(); i++) {
            widgets.addSlot(inputs.get(i), i * SLOT_SIZE, 0);
        }
        int arrowX = inputs.size() * SLOT_SIZE + PADDING;
        widgets.addTexture(EmiTexture.EMPTY_ARROW, arrowX, 0);
        // With three inputs the arrow sits at x 58 and the first output at x 86.
        int outputX = arrowX + ARROW_WIDTH + PADDING;
        for (int i = 0; i < outputs.size(); i++) {
            widgets.addSlot(outputs.get(i), outputX + i * SLOT_SIZE, 0).recipeContext(this);
        }
        Component time = Component.translatable(display.timeKey(),
                CultureJarBlock.formatTime(display.ticks()));
        widgets.addText(time, 0, SLOT_SIZE + 2, 0xFF808080, false);
    }

    @Override
    public boolean supportsRecipeTree() {
        return true;
    }
}
