// Plain stand-in for Minecraft 1.21.1: the items held inside an item.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    /**
     * Saves only the non-empty stacks as a bare list, so gaps close on reload (stone, empty, dirt
     * comes back as stone, dirt); Minecraft's codec keeps each stack with its slot index.
     */
    public static final Codec<ItemContainerContents> CODEC = ItemStack.CODEC.listOf()
        .xmap(ItemContainerContents::fromItems, c -> c.nonEmptyStream().toList());
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.of((buf, c) -> {
        buf.writeVarInt(c.items.size());
        c.items.forEach(s -> ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, s));
    }, buf -> {
        List<ItemStack> items = new ArrayList<>();
        for (int n = buf.readVarInt(); n > 0; n--) items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        return new ItemContainerContents(items);
    });

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items.stream().map(ItemStack::copy).toList(); }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        int last = items.size();
        while (last > 0 && items.get(last - 1).isEmpty()) last--;
        return new ItemContainerContents(items.subList(0, last));
    }

    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    public int getSlots() { return items.size(); }
    public Stream<ItemStack> stream() { return items.stream().map(ItemStack::copy); }
    public Stream<ItemStack> nonEmptyStream() { return items.stream().filter(s -> !s.isEmpty()).map(ItemStack::copy); }

    @Override public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), other.items.get(i))) return false;
        return true;
    }

    @Override public int hashCode() { return items.size(); }
}
