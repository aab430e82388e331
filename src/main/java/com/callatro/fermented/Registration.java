/*
 * Declares the mod's blocks, items, block entities, menus, recipe types and serializers, loot
 * modifiers, a world feature, player attachments, item data components and the creative tab
 * through NeoForge deferred registers. Each static field only queues a supplier when the class
 * loads; the objects are built later, when the registries fire on the mod bus. Because of that,
 * content refers to other content through suppliers and calls get() only once the target exists.
 * initialize must be called with the mod bus so the queued entries, the data maps and the network
 * payloads are actually hooked up.
 */
package com.callatro.fermented;

import com.callatro.fermented.blocks.GrapeBushBlock;
import com.callatro.fermented.blocks.HopsVineBlock;
import com.callatro.fermented.blocks.TrellisBlock;
import com.callatro.fermented.blocks.cask.CaskBlock;
import com.callatro.fermented.blocks.cask.CaskBlockEntity;
import com.callatro.fermented.blocks.cask.CaskMenu;
import com.callatro.fermented.blocks.culturejar.CultureJarBlock;
import com.callatro.fermented.blocks.culturejar.CultureJarBlockEntity;
import com.callatro.fermented.client.ClientNotes;
import com.callatro.fermented.client.book.BookToast;
import com.callatro.fermented.client.book.BrewingBookScreen;
import com.callatro.fermented.config.FermentedConfig;
import com.callatro.fermented.drinks.BrewDiscovery;
import com.callatro.fermented.drinks.DrinkStyle;
import com.callatro.fermented.items.BookSignature;
import com.callatro.fermented.items.BrewingBookItem;
import com.callatro.fermented.items.DrinkItem;
import com.callatro.fermented.items.YeastItem;
import com.callatro.fermented.loot.GrassSeedsLootModifier;
import com.callatro.fermented.loot.WildYeastLootModifier;
import com.callatro.fermented.network.BookActionPayload;
import com.callatro.fermented.network.BrewFoundPayload;
import com.callatro.fermented.network.BrewingBookPayload;
import com.callatro.fermented.network.KnownIngredientsPayload;
import com.callatro.fermented.notes.NoteDiscovery;
import com.callatro.fermented.notes.NoteSource;
import com.callatro.fermented.recipe.CulturingRecipe;
import com.callatro.fermented.recipe.FermentingRecipe;
import com.callatro.fermented.worldgen.WildCropFeature;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public class Registration {
	// Deferred registers for all content types.
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, Fermented.MOD_ID);
	/**
	 * Blocks, items and the rest each need their own register bound to the matching vanilla or
	 * NeoForge registry key; an entry only exists in the registry whose register queued it.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, Fermented.MOD_ID);
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
		Registries.BLOCK_ENTITY_TYPE, Fermented.MOD_ID);
	public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registries.RECIPE_TYPE,
		Fermented.MOD_ID);
	public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(
		Registries.RECIPE_SERIALIZER, Fermented.MOD_ID);
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(
		Registries.CREATIVE_MODE_TAB, Fermented.MOD_ID);
	public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE,
		Fermented.MOD_ID);
	public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU,
		Fermented.MOD_ID);
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(
		NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Fermented.MOD_ID);
	public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents(
		Registries.DATA_COMPONENT_TYPE, Fermented.MOD_ID);
	public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS = DeferredRegister.create(
		NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, Fermented.MOD_ID);

	// ── Blocks ------------------------------------------------------------------

	public static final Supplier<Block> RED_GRAPE_BUSH = BLOCKS.register("red_grape_bush",
		() -> new GrapeBushBlock(bushProperties(), () -> Registration.RED_GRAPES.get()));
	/**
	 * The grape item is handed over as a nested supplier, not read here, because blocks are built
	 * before items during registration. The qualified name Registration.WHITE_GRAPES is needed
	 * because a simple name would be an illegal forward reference to a field declared further
	 * down.
	 */
	public static final Supplier<Block> WHITE_GRAPE_BUSH = BLOCKS.register("white_grape_bush",
		() -> new GrapeBushBlock(bushProperties(), () -> Registration.WHITE_GRAPES.get()));
	/**
	 * Unlike the grape bushes, the vine breaks instantly. Random ticks make the game call its
	 * random-tick logic, and PushReaction.DESTROY makes a piston break it instead of moving it.
	 */
	public static final Supplier<Block> HOPS_VINE = BLOCKS.register("hops_vine",
		() -> new HopsVineBlock(BlockBehaviour.Properties.of()
			.mapColor(MapColor.PLANT)
			.noCollission()
			.randomTicks()
			.instabreak()
			.sound(SoundType.CROP)
			.pushReaction(PushReaction.DESTROY)));
	/**
	 * noOcclusion stops the cask from hiding its neighbours' faces, which matters for any block
	 * whose model is not a full cube.
	 */
	public static final Supplier<Block> CASK = BLOCKS.register("cask",
		() -> new CaskBlock(BlockBehaviour.Properties.of()
			.mapColor(MapColor.WOOD)
			.strength(2.5f)
			.sound(SoundType.WOOD)
			.noOcclusion()
			.ignitedByLava()));
	public static final Supplier<Block> TRELLIS = BLOCKS.register("trellis",
		() -> new TrellisBlock(BlockBehaviour.Properties.of()
			.mapColor(MapColor.WOOD)
			.strength(0.5f)
			.sound(SoundType.BAMBOO_WOOD)
			.noOcclusion()
			.ignitedByLava()));
	/**
	 * MapColor.NONE keeps the glass jar off map colours, and pistons break it rather than push it.
	 */
	public static final Supplier<Block> CULTURE_JAR = BLOCKS.register("culture_jar",
		() -> new CultureJarBlock(BlockBehaviour.Properties.of()
			.mapColor(MapColor.NONE)
			.strength(0.3f)
			.sound(SoundType.GLASS)
			.noOcclusion()
			.pushReaction(PushReaction.DESTROY)));

	/**
	 * Returns a new Properties object on each call, so the two bushes never share one builder.
	 * Unlike the hops vine they are not instabreak.
	 */
	private static BlockBehaviour.Properties bushProperties() {
		return BlockBehaviour.Properties.of()
			.mapColor(MapColor.PLANT)
			.noCollission()
			.randomTicks()
			.sound(SoundType.SWEET_BERRY_BUSH)
			.pushReaction(PushReaction.DESTROY);
	}

	// ── Ingredients ------------------------------------------------------------

	public static final Supplier<Item> WILD_YEAST = ITEMS.register("wild_yeast",
		() -> new YeastItem(new Item.Properties()));
	/**
	 * All five yeasts are the same YeastItem class; only the registry name tells them apart.
	 */
	public static final Supplier<Item> MUNDANE_YEAST = ITEMS.register("mundane_yeast",
		() -> new YeastItem(new Item.Properties()));
	public static final Supplier<Item> WINE_YEAST = ITEMS.register("wine_yeast",
		() -> new YeastItem(new Item.Properties()));
	public static final Supplier<Item> ALE_YEAST = ITEMS.register("ale_yeast",
		() -> new YeastItem(new Item.Properties()));
	public static final Supplier<Item> MEAD_YEAST = ITEMS.register("mead_yeast",
		() -> new YeastItem(new Item.Properties()));
	public static final Supplier<Item> HOPS = ITEMS.register("hops",
		() -> new Item(new Item.Properties()));
	/**
	 * ItemNameBlockItem places RED_GRAPE_BUSH when used on a block but keeps the item's own name.
	 * Calling get() here is fine because blocks are registered before items. Eating restores 2
	 * hunger points.
	 */
	public static final Supplier<Item> RED_GRAPES = ITEMS.register("red_grapes",
		() -> new ItemNameBlockItem(RED_GRAPE_BUSH.get(), new Item.Properties()
			.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3f).build())));
	public static final Supplier<Item> WHITE_GRAPES = ITEMS.register("white_grapes",
		() -> new ItemNameBlockItem(WHITE_GRAPE_BUSH.get(), new Item.Properties()
			.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3f).build())));
	/**
	 * Using hop seeds on a block plants HOPS_VINE, in the same way the grapes plant their bushes.
	 */
	public static final Supplier<Item> HOP_SEEDS = ITEMS.register("hop_seeds",
		() -> new ItemNameBlockItem(HOPS_VINE.get(), new Item.Properties()));

	// ── Inert brew intermediates ------------------------------------------------

	public static final Supplier<Item> RED_GRAPE_MUST = ITEMS.register("red_grape_must",
		() -> new Item(new Item.Properties().stacksTo(16).craftRemainder(Items.GLASS_BOTTLE)));
	/**
	 * The musts, wort and bochet honey stack to 16 and hand back an empty glass bottle when they
	 * are used up in crafting.
	 */
	public static final Supplier<Item> WHITE_GRAPE_MUST = ITEMS.register("white_grape_must",
		() -> new Item(new Item.Properties().stacksTo(16).craftRemainder(Items.GLASS_BOTTLE)));
	public static final Supplier<Item> WORT = ITEMS.register("wort",
		() -> new Item(new Item.Properties().stacksTo(16).craftRemainder(Items.GLASS_BOTTLE)));
	public static final Supplier<Item> APPLE_MUST = ITEMS.register("apple_must",
		() -> new Item(new Item.Properties().stacksTo(16).craftRemainder(Items.GLASS_BOTTLE)));
	public static final Supplier<Item> BOCHET_HONEY = ITEMS.register("bochet_honey",
		() -> new Item(new Item.Properties().stacksTo(16).craftRemainder(Items.GLASS_BOTTLE)));

	// ── Basic drinks with a configurable effect ----------------------------------

	public static final Supplier<Item> RED_WINE_BOTTLE = registerDrink("red_wine_bottle", 0xFF6B1030,
		MobEffects.DAMAGE_RESISTANCE, 0, FermentedConfig.RED_WINE_DURATION, FermentedConfig.RED_WINE_NAUSEA);
	/**
	 * Colours are ARGB with full alpha (0xFF in the top byte). The amplifier counts from 0, so 0
	 * means effect level I.
	 */
	public static final Supplier<Item> WHITE_WINE_BOTTLE = registerDrink("white_wine_bottle", 0xFFE8DC9A,
		MobEffects.MOVEMENT_SPEED, 0, FermentedConfig.WHITE_WINE_DURATION, FermentedConfig.WHITE_WINE_NAUSEA);
	public static final Supplier<Item> MEAD_BOTTLE = registerDrink("mead_bottle", 0xFFE0A93A, MobEffects.ABSORPTION, 0,
		FermentedConfig.MEAD_DURATION, FermentedConfig.MEAD_NAUSEA);
	/**
	 * Same absorption effect as mead, but amplifier 1 makes it level II.
	 */
	public static final Supplier<Item> BOCHET_BOTTLE = registerDrink("bochet_bottle", 0xFF8A4B1C, MobEffects.ABSORPTION, 1,
		FermentedConfig.BOCHET_DURATION, FermentedConfig.BOCHET_NAUSEA);
	public static final Supplier<Item> BEER_BOTTLE = registerDrink("beer_bottle", 0xFFC98A2E, MobEffects.DAMAGE_BOOST, 0,
		FermentedConfig.BEER_DURATION, FermentedConfig.BEER_NAUSEA);
	public static final Supplier<Item> CIDER_BOTTLE = registerDrink("cider_bottle", 0xFFE6C45A, MobEffects.DIG_SPEED, 0,
		FermentedConfig.CIDER_DURATION, FermentedConfig.CIDER_NAUSEA);

	/**
	 * The named brews, keyed by name in registration order. Each is a plain drink item
	 * with a tint color and no effect of its own.
	 */
	private static final Map<String, Supplier<Item>> NAMED_BREWS = new LinkedHashMap<>();
	/**
	 * A read-only view backed by NAMED_BREWS, so it keeps insertion order and cannot be changed
	 * from outside this class.
	 */
	public static final Map<String, Supplier<Item>> BREWS = Collections.unmodifiableMap(NAMED_BREWS);

	static {
		// This block runs during class initialization, in textual order. ITEMS and NAMED_BREWS are
		// declared above it, so both are ready. Each name is used both as the item's registry path
		// and as its key in BREWS.
		registerBrew("cyser", 0xFFE3C25A);
		registerBrew("pyment", 0xFF9E3550);
		registerBrew("rhodomel", 0xFFE59AAE);
		registerBrew("melomel", 0xFFC8463C);
		registerBrew("metheglin", 0xFFA88C3A);
		registerBrew("spicy_metheglin", 0xFFC0682A);
		registerBrew("hydromel", 0xFFF2E3A0);
		registerBrew("braggot", 0xFFA0652A);
		registerBrew("sack_mead", 0xFFD88A1E);
		registerBrew("ipa", 0xFFD9962A);
		registerBrew("pilsner", 0xFFF0D25A);
		registerBrew("brown_ale", 0xFF6E3B1C);
		registerBrew("hazy_ipa", 0xFFF2B860);
		registerBrew("saison", 0xFFDDB04C);
		registerBrew("witbier", 0xFFF3E3A6);
		registerBrew("fruit_ale", 0xFFB8344A);
		registerBrew("gruit", 0xFF7F8A3A);
		registerBrew("lager", 0xFFE2B33C);
		registerBrew("bock", 0xFF7A2E14);
		registerBrew("winter_warmer", 0xFF9A3F1A);
		registerBrew("milk_stout", 0xFF3A2418);
		registerBrew("chinato", 0xFF5E1A1A);
		registerBrew("rosso", 0xFF8A1E1E);
		registerBrew("old_vine", 0xFF3E1426);
		registerBrew("violetta", 0xFF6A2A6E);
		registerBrew("nouveau", 0xFFA0204A);
		registerBrew("rose_wine", 0xFFF08A9A);
		registerBrew("mulled_wine", 0xFF7A1A10);
		registerBrew("fortified_wine", 0xFF5A1408);
		registerBrew("quinquina", 0xFFE0B860);
		registerBrew("bianco", 0xFFE6E2B0);
		registerBrew("sparkling_wine", 0xFFF4EBB8);
		registerBrew("orange_wine", 0xFFE0892E);
		registerBrew("green_wine", 0xFFD4E39A);
		registerBrew("bouquet_blanc", 0xFFF0D8C0);
		registerBrew("spritzer", 0xFFEEF2D8);
		registerBrew("ice_wine", 0xFFE8B848);
		registerBrew("pippin", 0xFFD6D86A);
		registerBrew("farmhouse_cider", 0xFFB8862E);
		registerBrew("blossom_cider", 0xFFF0C0A8);
		registerBrew("hopped_cider", 0xFFB9C25A);
		registerBrew("session_cider", 0xFFF2E2A0);
		registerBrew("graf", 0xFFA87830);
		registerBrew("mulled_cider", 0xFFA0501E);
		registerBrew("ice_cider", 0xFFD99A2E);
	}

	/**
	 * The duration and nausea config entries are passed as ModConfigSpec handles and are not read
	 * in this method. The DrinkItem and its Effect are only built once the item registry fires.
	 */
	private static Supplier<Item> registerDrink(String name, int color, Holder<MobEffect> effect, int amplifier,
		ModConfigSpec.IntValue durationSeconds,
		ModConfigSpec.DoubleValue nausea) {
		return ITEMS.register(name,
			() -> new DrinkItem(drinkProperties(), color, new DrinkItem.Effect(effect, amplifier, durationSeconds, nausea)));
	}

	/**
	 * Registers the item and stores the returned supplier under the same name, so BREWS and the
	 * registry share one identifier. The two-argument DrinkItem carries a colour but no effect.
	 */
	private static void registerBrew(String name, int color) {
		NAMED_BREWS.put(name, ITEMS.register(name, () -> new DrinkItem(drinkProperties(), color)));
	}

	/**
	 * alwaysEdible lets a player drink even with a full hunger bar. A new builder on each call
	 * keeps items from sharing FoodProperties state.
	 */
	private static Item.Properties drinkProperties() {
		return new Item.Properties().stacksTo(16).food(new FoodProperties.Builder().nutrition(2)
			.saturationModifier(0.4f).alwaysEdible().build());
	}

	/**
	 * Each book stands alone in a stack, since it holds its own day and signature components.
	 */
	public static final Supplier<Item> BIG_BOOK_OF_BREWING = ITEMS.register("big_book_of_brewing",
		() -> new BrewingBookItem(new Item.Properties().stacksTo(1)));
	/**
	 * Shares the path "cask" with the block. That is allowed because blocks and items live in
	 * separate registries. The BlockItem is what lets a player place the cask.
	 */
	public static final Supplier<Item> CASK_ITEM = ITEMS.register("cask",
		() -> new BlockItem(CASK.get(), new Item.Properties()));

	public static final Supplier<Item> TRELLIS_ITEM = ITEMS.register("trellis",
		() -> new BlockItem(TRELLIS.get(), new Item.Properties()));

	public static final Supplier<Item> CULTURE_JAR_ITEM = ITEMS.register("culture_jar",
		() -> new BlockItem(CULTURE_JAR.get(), new Item.Properties()));
	/**
	 * Only CASK may hold this block entity type. build(null) passes no data-fixer type.
	 */
	public static final Supplier<BlockEntityType<CaskBlockEntity>> CASK_BLOCK_ENTITY = BLOCK_ENTITIES.register(
		"cask",
		() -> BlockEntityType.Builder.of(CaskBlockEntity::new, CASK.get()).build(null));
	public static final Supplier<BlockEntityType<CultureJarBlockEntity>> CULTURE_JAR_BLOCK_ENTITY = BLOCK_ENTITIES.register(
		"culture_jar",
		() -> BlockEntityType.Builder.of(CultureJarBlockEntity::new, CULTURE_JAR.get()).build(null));
	/**
	 * The client builds the menu through CaskMenu::new when the server opens it. DEFAULT_FLAGS
	 * means no experimental feature flag is needed.
	 */
	public static final Supplier<MenuType<CaskMenu>> CASK_MENU = MENU_TYPES.register("cask",
		() -> new MenuType<>(CaskMenu::new, FeatureFlags.DEFAULT_FLAGS));
	/**
	 * The recipe type's id comes from Fermented.resourceLocation with the same path as the
	 * register entry, so recipe lookups and registry lookups name the same type.
	 */
	public static final DeferredHolder<RecipeType<?>, RecipeType<FermentingRecipe>> FERMENTING_RECIPE_TYPE = RECIPE_TYPES.register(
		"fermenting", () -> RecipeType.simple(Fermented.resourceLocation("fermenting")));

	/**
	 * The map codec reads fermenting recipes from datapack JSON, and the stream codec sends them
	 * to clients when recipes are synced.
	 */
	public static final Supplier<RecipeSerializer<FermentingRecipe>> FERMENTING_RECIPE_SERIALIZER = RECIPE_SERIALIZERS.register(
		"fermenting",
		() -> new RecipeSerializer<>() {
			@Override public MapCodec<FermentingRecipe> codec() { return FermentingRecipe.CODEC; }

			@Override public StreamCodec<RegistryFriendlyByteBuf, FermentingRecipe> streamCodec() {
				return FermentingRecipe.STREAM_CODEC;
			}
		});
	/**
	 * Built the same way as the fermenting type, for culturing recipes.
	 */
	public static final DeferredHolder<RecipeType<?>, RecipeType<CulturingRecipe>> CULTURING_RECIPE_TYPE = RECIPE_TYPES.register(
		"culturing", () -> RecipeType.simple(Fermented.resourceLocation("culturing")));

	/**
	 * Mirrors the fermenting serializer, using CulturingRecipe's codecs.
	 */
	public static final Supplier<RecipeSerializer<CulturingRecipe>> CULTURING_RECIPE_SERIALIZER = RECIPE_SERIALIZERS.register(
		"culturing",
		() -> new RecipeSerializer<>() {
			@Override public MapCodec<CulturingRecipe> codec() { return CulturingRecipe.CODEC; }

			@Override public StreamCodec<RegistryFriendlyByteBuf, CulturingRecipe> streamCodec() {
				return CulturingRecipe.STREAM_CODEC;
			}
		});
	/**
	 * Only the codec is registered. Loot modifier JSON in a datapack names this id to make
	 * NeoForge decode the entry with it.
	 */
	public static final Supplier<MapCodec<WildYeastLootModifier>> WILD_YEAST_LOOT_MODIFIER = LOOT_MODIFIERS.register(
		"wild_yeast",
		() -> WildYeastLootModifier.CODEC);
	/**
	 * Same as the wild yeast modifier, for the GrassSeedsLootModifier codec.
	 */
	public static final Supplier<MapCodec<GrassSeedsLootModifier>> GRASS_SEEDS_LOOT_MODIFIER = LOOT_MODIFIERS.register(
		"grass_seeds",
		() -> GrassSeedsLootModifier.CODEC);
	/**
	 * Configured features in datapacks refer to this feature by its id "wild_crop".
	 */
	public static final Supplier<WildCropFeature> WILD_CROP_FEATURE = FEATURES.register(
		"wild_crop",
		WildCropFeature::new);
	/**
	 * A per-holder map from a brew's id to a long, starting empty. BrewDiscovery.CODEC saves it,
	 * and copyOnDeath carries it over to the respawned player.
	 */
	public static final Supplier<AttachmentType<Map<ResourceLocation, Long>>> DISCOVERED_BREWS = ATTACHMENT_TYPES.register(
		"discovered_brews", () -> AttachmentType.<Map<ResourceLocation, Long>>builder(HashMap::new)
			.serialize(BrewDiscovery.CODEC).copyOnDeath().build());
	/**
	 * A set of strings kept per holder, saved with BrewDiscovery.SEEN_CODEC and kept through
	 * death.
	 */
	public static final Supplier<AttachmentType<Set<String>>> BOOK_SEEN = ATTACHMENT_TYPES.register("book_seen",
		() -> AttachmentType.<Set<String>>builder(HashSet::new).serialize(BrewDiscovery.SEEN_CODEC)
			.copyOnDeath().build());
	/**
	 * The default is an empty string, so a holder with nothing set reads "" and never null.
	 */
	public static final Supplier<AttachmentType<String>> TRACKED_BREW = ATTACHMENT_TYPES.register("tracked_brew",
		() -> AttachmentType.<String>builder(() -> "").serialize(Codec.STRING).copyOnDeath().build());
	/**
	 * Stored on the item stack. persistent saves it with the stack, and networkSynchronized sends
	 * it to clients as a variable-length long.
	 */
	public static final Supplier<DataComponentType<Long>> BOOK_DAY = DATA_COMPONENTS.registerComponentType("day",
		builder -> builder.persistent(Codec.LONG).networkSynchronized(ByteBufCodecs.VAR_LONG));
	/**
	 * Also saved with the stack and synced to clients, using BookSignature's own codecs.
	 */
	public static final Supplier<DataComponentType<BookSignature>> BOOK_SIGNATURE = DATA_COMPONENTS
		.registerComponentType("signature",
			builder -> builder.persistent(BookSignature.CODEC).networkSynchronized(BookSignature.STREAM_CODEC));
	/**
	 * A per-holder set of ingredient ids, starting empty, saved with NoteDiscovery.CODEC and kept
	 * through death.
	 */
	public static final Supplier<AttachmentType<Set<ResourceLocation>>> KNOWN_INGREDIENTS = ATTACHMENT_TYPES.register(
		"known_ingredients", () -> AttachmentType.<Set<ResourceLocation>>builder(HashSet::new)
			.serialize(NoteDiscovery.CODEC).copyOnDeath().build());
	/**
	 * The displayItems lambda runs only when the tab's contents are built, after registration, so
	 * every get() call inside it finds a bound entry. The accept calls set the order shown in the
	 * tab.
	 */
	public static final Supplier<CreativeModeTab> FERMENTED_TAB = CREATIVE_MODE_TABS.register("fermented_tab", () -> CreativeModeTab
		.builder()
		.title(Component.translatable("creativetab.fermented_tab"))
		.icon(() -> new ItemStack(RED_WINE_BOTTLE.get()))
		.displayItems((parameters, output) -> {
			output.accept(BIG_BOOK_OF_BREWING.get());
			output.accept(CASK_ITEM.get());
			output.accept(CULTURE_JAR_ITEM.get());
			output.accept(TRELLIS_ITEM.get());
			output.accept(RED_GRAPES.get());
			output.accept(WHITE_GRAPES.get());
			output.accept(HOPS.get());
			output.accept(HOP_SEEDS.get());
			output.accept(WILD_YEAST.get());
			output.accept(MUNDANE_YEAST.get());
			output.accept(WINE_YEAST.get());
			output.accept(ALE_YEAST.get());
			output.accept(MEAD_YEAST.get());
			output.accept(RED_GRAPE_MUST.get());
			output.accept(WHITE_GRAPE_MUST.get());
			output.accept(WORT.get());
			output.accept(APPLE_MUST.get());
			output.accept(BOCHET_HONEY.get());
			output.accept(RED_WINE_BOTTLE.get());
			output.accept(WHITE_WINE_BOTTLE.get());
			output.accept(MEAD_BOTTLE.get());
			output.accept(BOCHET_BOTTLE.get());
			output.accept(BEER_BOTTLE.get());
			output.accept(CIDER_BOTTLE.get());
			// The named brews, grouped right after the base bottles.
			BREWS.values().forEach(brew -> output.accept(brew.get()));
		})
		.build());

	/**
	 * Must be called once with the mod event bus while the mod is being constructed, before the
	 * registry events fire. A register left unattached here never adds its entries.
	 */
	public static void initialize(IEventBus modBus) {
		ATTACHMENT_TYPES.register(modBus);
		BLOCKS.register(modBus);
		BLOCK_ENTITIES.register(modBus);
		CREATIVE_MODE_TABS.register(modBus);
		DATA_COMPONENTS.register(modBus);
		FEATURES.register(modBus);
		ITEMS.register(modBus);
		LOOT_MODIFIERS.register(modBus);
		MENU_TYPES.register(modBus);
		RECIPE_SERIALIZERS.register(modBus);
		RECIPE_TYPES.register(modBus);
		// Data maps are registered by listening on the mod bus.
		modBus.addListener((RegisterDataMapTypesEvent event) -> {
			// NoteSource and DrinkStyle data maps let datapacks attach values to registry entries
			// under these map types.
			event.register(NoteSource.DATA_MAP);
			event.register(DrinkStyle.DATA_MAP);
		});
		// The book, found brews and known ingredients go to the client; what is done in the book comes back.
		modBus.addListener((RegisterPayloadHandlersEvent event) -> {
			// "1" is the network version for these payloads. Clients and servers whose version
			// strings differ do not share these channels, so it must change whenever any payload's
			// wire format changes.
			PayloadRegistrar registrar = event.registrar("1");
			// Sent from the server to the client. On arrival the brewing book screen is opened
			// with the payload's contents; the context argument is not used.
			registrar.playToClient(BrewingBookPayload.TYPE, BrewingBookPayload.STREAM_CODEC,
				(payload, context) -> BrewingBookScreen.open(payload));
			// Passes the found brew's id and its goal to the book toast on the client.
			registrar.playToClient(BrewFoundPayload.TYPE, BrewFoundPayload.STREAM_CODEC,
				(payload, context) -> BookToast.brewFound(payload.id(), payload.goal()));
			// Replaces the client's record of known ingredients. The announce flag is passed
			// through unchanged to ClientNotes.
			registrar.playToClient(KnownIngredientsPayload.TYPE, KnownIngredientsPayload.STREAM_CODEC,
				(payload, context) -> ClientNotes.setKnown(payload.ingredients(), payload.announce()));
			// The only client-to-server payload: book actions are decoded on the server and handed
			// to BookActionPayload.handle.
			registrar.playToServer(BookActionPayload.TYPE, BookActionPayload.STREAM_CODEC, BookActionPayload::handle);
		});
	}
}
