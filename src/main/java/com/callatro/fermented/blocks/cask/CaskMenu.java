/*
 * Builds the cask's screen model: six cask slots backed by an item handler, then 27 main-inventory
 * and 9 hotbar slots, plus a block of synced integers that the screen reads for progress, volume,
 * liquid and status. The server constructor receives the real handler, data, level access and
 * brew-taken callback. The client constructor makes a local handler that validates through
 * CaskBlockEntity.isItemValid, and a zeroed data array that sync fills in. Shift-click routing in
 * quickMoveStack depends on the slot order that the constructor sets up. The output and by-product
 * slots refuse placement and tally removed items for crafting callbacks.
 */
package com.callatro.fermented.blocks.cask;

import com.callatro.fermented.Registration;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/** Container for the cask:
 *  0: base
 *  1: yeast
 *  2: bottle input
 *  3: bottle output
 *  4: by-product
 *  5: infusion
 *  6–32 : player main inventory
 *  33–41: player hotbar */
public class CaskMenu extends AbstractContainerMenu {

    public static final int BASE_X = 17, BASE_Y = 17;
    public static final int YEAST_X = 17, YEAST_Y = 53;
    public static final int BOTTLE_X = 116, BOTTLE_Y = 17;
    public static final int OUTPUT_X = 116, OUTPUT_Y = 53;
    public static final int BYPRODUCT_X = 144, BYPRODUCT_Y = 53;
    public static final int INFUSION_X = 86, INFUSION_Y = 17;

    /**
     * Menu slot bounds: player slots run from 6, the hotbar from 33, and 42 is the exclusive end
     * (6 + 27 + 9).
     */
    private static final int PLAYER_START = 6, HOTBAR_START = 33, SLOTS_END = 42;

    private final ContainerLevelAccess access;
    private final ContainerData data;

    public CaskMenu(int containerId, Inventory playerInventory) {
        // Client-side constructor; every data value reads 0 until the server syncs it, and the
        // no-op callback means taking from the output does nothing extra here.
        this(containerId, playerInventory, clientInventory(playerInventory.player.level()),
                new SimpleContainerData(CaskBlockEntity.DATA_COUNT), ContainerLevelAccess.NULL, p -> {});
    }

    public CaskMenu(int containerId, Inventory playerInventory, ItemStackHandler cask, ContainerData data,
                    ContainerLevelAccess access, Consumer<Player> onBrewTaken) {
        super(Registration.CASK_MENU.get(), containerId);
        // Fails if the supplied data holds fewer values than DATA_COUNT, so the index getters
        // below cannot read past it.
        checkContainerDataCount(data, CaskBlockEntity.DATA_COUNT);
        this.access = access;
        this.data = data;

        addSlot(new SlotItemHandler(cask, CaskBlockEntity.SLOT_BASE, BASE_X, BASE_Y));
        addSlot(new SlotItemHandler(cask, CaskBlockEntity.SLOT_YEAST, YEAST_X, YEAST_Y));
        addSlot(new SlotItemHandler(cask, CaskBlockEntity.SLOT_BOTTLE, BOTTLE_X, BOTTLE_Y));
        addSlot(new OutputSlot(cask, CaskBlockEntity.SLOT_OUTPUT, OUTPUT_X, OUTPUT_Y, onBrewTaken));
        addSlot(new OutputSlot(cask, CaskBlockEntity.SLOT_BYPRODUCT, BYPRODUCT_X, BYPRODUCT_Y, p -> {}));
        addSlot(new SlotItemHandler(cask, CaskBlockEntity.SLOT_INFUSION, INFUSION_X, INFUSION_Y));

        // Main inventory rows use player inventory indexes 9–35 on an 18-pixel grid; for example
        // row 1, col 2 is index 20 at (44, 102).
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        // Hotbar uses inventory indexes 0–8 on a row below the main grid.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));

        // Registers every data value so the server pushes changes to the client menu.
        addDataSlots(data);
    }

    private static ItemStackHandler clientInventory(Level level) {
        return new ItemStackHandler(CaskBlockEntity.SLOT_COUNT) {
            @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return CaskBlockEntity.isItemValid(level, slot, stack);
            }
        };
    }

    public int progress() { return data.get(CaskBlockEntity.DATA_PROGRESS); }
    public int maxProgress() { return data.get(CaskBlockEntity.DATA_MAX_PROGRESS); }
    public int volume() { return data.get(CaskBlockEntity.DATA_VOLUME); }

    /**
     * A negative id means no liquid; otherwise it is an item registry id turned into a display
     * stack.
     */
    public ItemStack liquid() {
        int id = data.get(CaskBlockEntity.DATA_LIQUID);
        return id < 0 ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.byId(id));
    }

    public CaskBlockEntity.Status status() {
        CaskBlockEntity.Status[] values = CaskBlockEntity.Status.values();
        int i = data.get(CaskBlockEntity.DATA_STATUS);
        // An out-of-range ordinal falls back to EMPTY instead of throwing.
        return (i >= 0 && i < values.length) ? values[i] : CaskBlockEntity.Status.EMPTY;
    }

    /**
     * READY and INFUSED show a full bar; otherwise progress over max, capped at 1 and 0 when max
     * is not positive. Example: 150 of 600 gives 0.25.
     */
    public float progressFraction() {
        if (status() == CaskBlockEntity.Status.READY || status() == CaskBlockEntity.Status.INFUSED) return 1f;
        return maxProgress() <= 0 ? 0f : Math.min(1f, progress() / (float) maxProgress());
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        return stillValid(access, player, Registration.CASK.get());
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // From a player slot, only the first cask slot whose mayPlace accepts the stack is tried.
        // The loop breaks even if that move fails, and the code then falls back to the
        // main-inventory/hotbar swap.
        if (index >= PLAYER_START) {
            boolean moved = false;
            // Try bottle, base, yeast and infusion slots in that order
            for (int cask : new int[]{CaskBlockEntity.SLOT_BOTTLE, CaskBlockEntity.SLOT_BASE, CaskBlockEntity.SLOT_YEAST,
                    CaskBlockEntity.SLOT_INFUSION}) {
                if (slots.get(cask).mayPlace(stack)) {
                    moved = moveItemStackTo(stack, cask, cask + 1, false);
                    break;
                }
            }
            // Main inventory (6–32) moves to the hotbar (33–41), and the hotbar moves to the main
            // inventory.
            if (!moved && !moveItemStackTo(stack,
                    index < HOTBAR_START ? HOTBAR_START : PLAYER_START,
                    index < HOTBAR_START ? SLOTS_END : HOTBAR_START, false))
                return ItemStack.EMPTY;
        } else {
            // From a cask slot, items go to the player slots filled from the end, so the hotbar is
            // tried first.
            if (!moveItemStackTo(stack, PLAYER_START, SLOTS_END, true)) return ItemStack.EMPTY;
            // Passes the moved amount (original count minus what is left) to OutputSlot's tally.
            slot.onQuickCraft(stack, original);
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // An unchanged count returns EMPTY, which stops the shift-click from repeating.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, original);
        return original;
    }

    /** Output slot that only lets the player take. */
    private static class OutputSlot extends SlotItemHandler {
        /**
         * Callback run each time the player takes from this slot.
         */
        private final Consumer<Player> onTake;
        /**
         * Items removed since the last onTake, used as the crafted amount; reset to 0 after each
         * take.
         */
        private int removeCount;

        OutputSlot(ItemStackHandler handler, int index, int x, int y, Consumer<Player> onTake) {
            super(handler, index, x, y);
            this.onTake = onTake;
        }

        @Override
        public @NotNull ItemStack remove(int amount) {
            // Counts no more than the slot holds; for example, asking for 64 from 10 adds 10.
            if (hasItem()) removeCount += Math.min(amount, getItem().getCount());
            return super.remove(amount);
        }

        @Override
        protected void onQuickCraft(@NotNull ItemStack stack, int amount) {
            removeCount += amount;
        }

        @Override
        public void onTake(@NotNull Player player, @NotNull ItemStack stack) {
            // Fires crafting triggers only when something was actually removed, then clears the
            // tally before running the callback.
            if (removeCount > 0) stack.onCraftedBy(player.level(), player, removeCount);
            removeCount = 0;
            onTake.accept(player);
            super.onTake(player, stack);
        }

        @Override
        public boolean mayPlace(@NotNull ItemStack stack) {
            // Refuses every stack, so neither manual placement nor quickMoveStack's mayPlace check
            // can put items here.
            return false;
        }
    }
}
