/*
 * A global loot modifier set up from data. Its codec reads the common conditions plus a float
 * chance. Each time a block in the flowers tag or a sweet berry bush is broken, one roll against
 * that chance may add a Wild Yeast to the generated loot.
 */
package com.callatro.fermented.loot;

import com.callatro.fermented.Registration;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Wild yeast lives on blossoms and fruit skins: a broken flower or sweet berry bush sometimes
 * drops one Wild Yeast, with the data file's "chance".
 */
public class WildYeastLootModifier extends LootModifier {

    /**
     * "chance" is a required field, so a data file without it fails to decode.
     */
    public static final MapCodec<WildYeastLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance -> codecStart(instance)
            .and(Codec.FLOAT.fieldOf("chance").forGetter(modifier -> modifier.chance))
            .apply(instance, WildYeastLootModifier::new));

    /**
     * The chance is fixed when the data file is decoded. It is not read from config.
     */
    private final float chance;

    public WildYeastLootModifier(LootItemCondition[] conditions, float chance) {
        super(conditions);
        this.chance = chance;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        BlockState state = context.getParamOrNull(LootContextParams.BLOCK_STATE);
        // nextFloat is in [0, 1), so a chance of 0 never drops and 1 or more always does. A chance
        // of 0.05 drops about once per twenty blocks broken.
        if (state != null && (state.is(BlockTags.FLOWERS) || state.is(Blocks.SWEET_BERRY_BUSH))
                && context.getRandom().nextFloat() < chance) {
            // Exactly one Wild Yeast is added, whatever the block's own loot was.
            generatedLoot.add(new ItemStack(Registration.WILD_YEAST.get()));
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
