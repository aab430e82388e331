// Plain stand-in for Minecraft 1.21.1: a test for items, by item or item tag.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    private record Value(@Nullable Item item, @Nullable TagKey<Item> tag) {
        static final Codec<Value> CODEC = Codec.either(
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec(), TagKey.codec(Registries.ITEM).fieldOf("tag").codec())
            .xmap(e -> e.map(i -> new Value(i, null), t -> new Value(null, t)),
                v -> v.item != null ? Either.left(v.item) : Either.right(v.tag));

        Stream<Item> items() {
            if (item != null) return Stream.of(item);
            List<Item> items = new ArrayList<>();
            for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) items.add(h.value());
            return items.stream();
        }
    }

    public static final Codec<Ingredient> CODEC = Codec.either(Value.CODEC.listOf(), Value.CODEC)
        .xmap(e -> e.map(Ingredient::new, v -> new Ingredient(List.of(v))),
            i -> i.values.size() == 1 ? Either.right(i.values.get(0)) : Either.left(i.values));
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(i -> i.values.isEmpty()
        ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i));
    /**
     * Sends only each item's registry id, where Minecraft sends whole item stacks; the receiver
     * gets plain item values either way, so tags are not kept.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buf, ing) -> {
        ItemStack[] items = ing.getItems();
        buf.writeVarInt(items.length);
        for (ItemStack s : items) buf.writeVarInt(BuiltInRegistries.ITEM.getId(s.getItem()));
    }, buf -> {
        List<Value> values = new ArrayList<>();
        for (int n = buf.readVarInt(); n > 0; n--) values.add(new Value(BuiltInRegistries.ITEM.byId(buf.readVarInt()), null));
        return new Ingredient(values);
    });

    private final List<Value> values;

    private Ingredient(List<Value> values) { this.values = List.copyOf(values); }

    public static Ingredient of(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(i -> new Value(i.asItem(), null)).toList()); }

    public ItemStack[] getItems() {
        Set<Item> items = new LinkedHashSet<>();
        values.forEach(v -> v.items().forEach(items::add));
        return items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (Value v : values) if (v.item != null ? stack.is(v.item) : stack.is(v.tag)) return true;
        return false;
    }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override public String toString() { return "Ingredient" + values; }
}
