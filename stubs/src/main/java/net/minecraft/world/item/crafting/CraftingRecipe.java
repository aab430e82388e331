// Plain stand-in for Minecraft 1.21.1: a crafting-table recipe (vanilla crafting is not rebuilt by the stand-in).
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {}
