// Plain stand-in for Minecraft 1.21.1: the book and page on a lectern.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.EMPTY;
    private int page;

    public LecternBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.LECTERN, pos, state); }

    public ItemStack getBook() { return book; }
    /**
     * Any non-empty stack counts as a book here; Minecraft counts only writable and written books.
     */
    public boolean hasBook() { return !book.isEmpty(); }
    public int getPage() { return page; }

    public void setBook(ItemStack stack) {
        book = stack;
        page = 0;
        setChanged();
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (hasBook()) {
            tag.put("Book", book.save(registries));
            tag.putInt("Page", page);
        }
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        book = tag.contains("Book") ? ItemStack.parse(registries, tag.getCompound("Book")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        // The page is kept exactly as stored; Minecraft clamps it to the book's page range.
        page = tag.getInt("Page");
    }
}
