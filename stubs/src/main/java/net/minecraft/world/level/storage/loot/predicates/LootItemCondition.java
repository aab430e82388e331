// Plain stand-in for Minecraft 1.21.1: a loot condition; only "minecraft:random_chance" is read.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /**
     * Any condition type decodes as a random chance here, while Minecraft dispatches on the type.
     */
    Codec<LootItemCondition> DIRECT_CODEC = RecordCodecBuilder.<RandomChance>create(i -> i.group(
            Codec.STRING.fieldOf("condition").forGetter(c -> "minecraft:random_chance"),
            Codec.FLOAT.fieldOf("chance").forGetter(RandomChance::chance))
        .apply(i, (type, chance) -> new RandomChance(chance)))
        .xmap(c -> c, c -> (RandomChance) c);

    record RandomChance(float chance) implements LootItemCondition {
        @Override public boolean test(LootContext context) { return context.getRandom().nextFloat() < chance; }
    }
}
