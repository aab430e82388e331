// Plain stand-in for Minecraft 1.21.1: an item tint.
package net.minecraft.client.color.item;
import net.minecraft.world.item.ItemStack;
@FunctionalInterface public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
