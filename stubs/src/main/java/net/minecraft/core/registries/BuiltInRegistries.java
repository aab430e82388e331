// Plain stand-in for Minecraft 1.21.1: the built-in registries, registered into REGISTRY in a fixed order.
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.StatType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BuiltInRegistries {
    public static final Registry<? extends Registry<?>> REGISTRY = new MappedRegistry<Registry<?>>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME), Lifecycle.stable());
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    // Plain registry here: an unknown name gives null and an unknown value gives id -1, whereas
    // Minecraft's block registry falls back to air.
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    // Likewise there is no fallback to air, unlike Minecraft's defaulted item registry.
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<Feature<?>> FEATURE = create(Registries.FEATURE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<StatType<?>> STAT_TYPE = create(Registries.STAT_TYPE);

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, Lifecycle.stable());
        Registry.register((Registry) REGISTRY, key.location(), registry);
        return registry;
    }
}
