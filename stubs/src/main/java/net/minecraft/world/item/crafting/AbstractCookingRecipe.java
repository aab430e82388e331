// Plain stand-in for Minecraft 1.21.1: a furnace-like recipe (vanilla cooking is not rebuilt by the stand-in).
package net.minecraft.world.item.crafting;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {}
