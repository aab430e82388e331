/*
 * JEI category shared by both vessels. The constructor fixes a panel sized for the most inputs and
 * outputs the category expects, setRecipe places one display's slots on that grid, and
 * createRecipeExtras adds the arrow and the time line. Because positions come from the maximum
 * counts, not from each recipe's own, every recipe in a category lines up the same way.
 */
package com.callatro.fermented.compat.jei;

import com.callatro.fermented.blocks.culturejar.CultureJarBlock;
import com.callatro.fermented.compat.VesselDisplay;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * One category, used for both vessels: they share a shape, so one layout
 * fits either.
 */
public class VesselRecipeCategory extends AbstractRecipeCategory<VesselDisplay> {

    private static final int SLOT_SIZE = 18;
    private static final int ARROW_WIDTH = 24;
    private static final int ARROW_HEIGHT = 17;
    private static final int PADDING = 4;
    private static final int TEXT_HEIGHT = 12;

    private final int arrowX;
    private final int outputX;

    public VesselRecipeCategory(IGuiHelper guiHelper, RecipeType<VesselDisplay> type,
            String titleKey, ItemLike icon, int maxInputs, int maxOutputs) {
        // For fermenting (3 inputs, 3 outputs) this is 54 + 4 + 24 + 4 + 54 = 140 wide, and for
        // culturing (2, 3) it is 122. Height is 30 in both.
        super(type, Component.translatable(titleKey), guiHelper.createDrawableItemLike(icon),
                maxInputs * SLOT_SIZE + PADDING + ARROW_WIDTH + PADDING + maxOutputs * SLOT_SIZE,
                SLOT_SIZE + TEXT_HEIGHT);
        // The arrow and output column are fixed here: fermenting gets arrowX 58 and outputX 86,
        // culturing gets 40 and 68.
        this.arrowX = maxInputs * SLOT_SIZE + PADDING;
        this.outputX = arrowX + ARROW_WIDTH + PADDING;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, VesselDisplay display, IFocusGroup focuses) {
        for (int i = 0; i < display.inputs().size(); i++) {
            builder.addInputSlot(i * SLOT_SIZE, 0)
                    .setStandardSlotBackground()
                    .addIngredients(display.inputs().get(i));
        }
        for (int i = 0; i < display.outputs().size(); i++) {
            VesselDisplay.Output output = display.outputs().get(i);
            IRecipeSlotBuilder slot = builder.addOutputSlot(outputX + i * SLOT_SIZE, 0)
                    .setOutputSlotBackground()
                    .addItemStack(output.stack());
            // Only outputs below certainty get a tooltip. The chance is rounded to a whole
            // percent, so 0.25 shows 25 and 0.333 shows 33.
            if (output.chance() < 1f) {
                int percent = Math.round(output.chance() * 100f);
                slot.addRichTooltipCallback((view, tooltip) ->
                        tooltip.add(Component.translatable("recipe.fermented.chance", percent)
                                .withStyle(ChatFormatting.GOLD)));
            }
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, VesselDisplay display, IFocusGroup focuses) {
        builder.addRecipeArrow().setPosition(arrowX, 0);
        // The time line spans the whole panel width just below the slot row, at y 20.
        builder.addText(Component.translatable(display.timeKey(), CultureJarBlock.formatTime(display.ticks())),
                getWidth(), TEXT_HEIGHT)
                .setPosition(0, SLOT_SIZE + 2)
                .setColor(0xFF808080);
    }

    @Override
    public ResourceLocation getRegistryName(VesselDisplay recipe) {
        // The display's id names the recipe to JEI.
        return recipe.id();
    }
}
