// Plain stand-in for Minecraft 1.21.1: a player's 36 slots, armour and offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    /**
     * Minecraft first merges into the selected hotbar slot and then the offhand, but this stub
     * merges only into the 36 main slots, in order.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (ItemStack s : items)
            if (!stack.isEmpty() && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(s) - s.getCount());
                if (moved > 0) { s.grow(moved); stack.shrink(moved); }
            }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
            if (items.get(i).isEmpty()) items.set(i, stack.split(getMaxStackSize(stack)));
        if (player.hasInfiniteMaterials()) { stack.setCount(0); return true; }
        return stack.getCount() < before;
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot[0] < list.size()) return list;
            slot[0] -= list.size();
        }
        return null;
    }

    @Override public boolean isEmpty() { return compartments.stream().allMatch(l -> l.stream().allMatch(ItemStack::isEmpty)); }

    @Override public ItemStack getItem(int slot) {
        int[] s = { slot };
        NonNullList<ItemStack> list = compartment(s);
        return list == null ? ItemStack.EMPTY : list.get(s[0]);
    }

    @Override public ItemStack removeItem(int slot, int amount) { return getItem(slot).split(amount); }

    @Override public void setItem(int slot, ItemStack stack) {
        int[] s = { slot };
        NonNullList<ItemStack> list = compartment(s);
        if (list != null) list.set(s[0], stack);
    }

    /**
     * Minecraft counts changes here, but this stub does nothing.
     */
    @Override public void setChanged() {}
}
