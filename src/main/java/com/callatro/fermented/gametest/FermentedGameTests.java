/*
 * Game tests that run the mod's crafting and cooking recipes, culture jar, cask, drink styles,
 * brew notes, brewing book and discovery records inside a live server level, and assert on what
 * each one produces. The block tests place a jar, cask or lectern at the fixed POS inside an empty
 * 3x3x3 structure and set inventory slots directly. They then schedule checks with runAfterDelay,
 * whose delays all count from the test's start, so a later callback sees whatever an earlier
 * callback left behind. Shared helpers at the bottom build stacks, place blocks, read the jar's
 * FILL property and compare results. Every check fails through helper.assertTrue with a message
 * that prints the actual value. The one test that changes config puts it back in a finally block,
 * so other tests see the default.
 */
package com.callatro.fermented.gametest;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.blocks.cask.CaskBlock;
import com.callatro.fermented.blocks.cask.CaskBlockEntity;
import com.callatro.fermented.blocks.culturejar.CultureJarBlock;
import com.callatro.fermented.blocks.culturejar.CultureJarBlockEntity;
import com.callatro.fermented.config.FermentedConfig;
import com.callatro.fermented.drinks.BrewDiscovery;
import com.callatro.fermented.drinks.DrinkStyle;
import com.callatro.fermented.items.BrewingBookItem;
import com.callatro.fermented.notes.BrewNote;
import com.callatro.fermented.notes.BrewNotes;
import com.callatro.fermented.notes.BrewRole;
import com.callatro.fermented.notes.Fermentables;
import com.callatro.fermented.notes.NoteDiscovery;
import com.callatro.fermented.notes.NoteSource;
import com.callatro.fermented.recipe.FermentingRecipe;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.conditions.ConditionalOps;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.conditions.WithConditions;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.registries.datamaps.DataMapEntry;

@GameTestHolder("fermented")
@PrefixGameTestTemplate(false)
public class FermentedGameTests {
    /**
     * Relative position in the middle of the 3x3x3 structure. Helper methods such as setBlock and
     * getBlockState take it as is, but calls made directly on the level must first convert it with
     * helper.absolutePos.
     */
    private static final BlockPos POS = new BlockPos(1, 1, 1);
    private static final String EMPTY = "empty_3x3x3";

    @GameTest(template = EMPTY)
    public static void grapesAndBottleCraftMust(final GameTestHelper helper) {
        // A 2x2 grid with three grapes and the bottle in the last slot. The copies give each slot
        // its own stack rather than one shared instance.
        final ItemStack grapes = stack(Registration.RED_GRAPES.get());
        final CraftingInput input = CraftingInput.of(
                2, 2, List.of(grapes, grapes.copy(), grapes.copy(), stack(Items.GLASS_BOTTLE)));

        // getRecipeFor returns whichever crafting recipe matches the grid. With no match, the
        // Optional is empty and EMPTY is compared instead, so the failure message shows an empty
        // stack rather than throwing.
        final ItemStack result = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel())
                .map(holder -> holder.value().assemble(input, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);

        helper.assertTrue(result.is(Registration.RED_GRAPE_MUST.get()),
                "3 red grapes + a glass bottle should craft Red Grape Must, got " + result);
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void applesAndBottleCraftAppleMust(final GameTestHelper helper) {
        // Same grid layout as the grape test, with apples in the first three slots and the bottle
        // last.
        final ItemStack apple = stack(Items.APPLE);
        final CraftingInput input = CraftingInput.of(
                2, 2, List.of(apple, apple.copy(), apple.copy(), stack(Items.GLASS_BOTTLE)));

        final ItemStack result = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel())
                .map(holder -> holder.value().assemble(input, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);

        helper.assertTrue(result.is(Registration.APPLE_MUST.get()),
                "3 apples + a glass bottle should craft Apple Must, got " + result);
        helper.succeed();
    }

    /** Honey cooked any way becomes Bochet Honey, which must not count as honey itself. */
    @GameTest(template = EMPTY)
    public static void anyHoneyCooksIntoBochetHoney(final GameTestHelper helper) {
        // Each of the three cooking recipe types is checked on its own. A recipe registered only
        // for smelting would leave smoking or the campfire returning EMPTY and fail here.
        for (final RecipeType<?> type : List.of(RecipeType.SMELTING, RecipeType.SMOKING, RecipeType.CAMPFIRE_COOKING)) {
            final ItemStack result = cook(helper, type, stack(Items.HONEY_BOTTLE));
            helper.assertTrue(result.is(Registration.BOCHET_HONEY.get()),
                    type + " should turn honey into Bochet Honey, got " + result);
        }
        helper.assertFalse(stack(Registration.BOCHET_HONEY.get()).is(Tags.Items.DRINKS_HONEY),
                "Bochet Honey must not count as honey, or it would make plain Mead");
        helper.succeed();
    }

    /**
     * Looks up and assembles the first cooking recipe of the given type that matches the single
     * input, or returns EMPTY when none matches. The cast to RecipeType<AbstractCookingRecipe> is
     * unchecked; it holds for the smelting, smoking and campfire types passed in above, whose
     * recipes extend AbstractCookingRecipe.
     */
    @SuppressWarnings("unchecked")
    private static ItemStack cook(final GameTestHelper helper, final RecipeType<?> type, final ItemStack input) {
        final ServerLevel level = helper.getLevel();
        return level.getRecipeManager()
                .getRecipeFor((RecipeType<AbstractCookingRecipe>) type, new SingleRecipeInput(input), level)
                .map(holder -> ((AbstractCookingRecipe) holder.value()).assemble(new SingleRecipeInput(input), level
                        .registryAccess()))
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Walks the jar through each FILL value: 0 when new, 1 with a starter, 2 while culturing, 3
     * past halfway and 4 when done, then 0 again once emptied. The delays are 50*36+1 = 1801 and
     * 50*72+1 = 3601 ticks, one tick past each mark, and the 4000-tick timeout leaves room after
     * the last one.
     */
    @GameTest(template = EMPTY, timeoutTicks = 4000)
    public static void wildYeastOnSugarBecomesMundaneYeast(final GameTestHelper helper) {
        final CultureJarBlockEntity jar = jar(helper);
        helper.assertTrue(fill(helper) == 0, "A new jar should be empty");
        // insertStarter returns whether the jar took the stack, so a refusal fails here before any
        // feeding is tried.
        helper.assertTrue(jar.insertStarter(stack(Registration.WILD_YEAST.get())), "Jar should accept Wild Yeast");
        helper.assertTrue(fill(helper) == 1, "A pitched jar should show its starter");

        // feed returns null when the jar rejects the food. For sugar, the only check is that
        // something other than null comes back.
        helper.assertTrue(jar.feed(stack(Items.SUGAR)) != null, "Wild Yeast should grow on sugar");
        helper.assertTrue(fill(helper) == 2, "A culturing jar should show liquid");

        // Check the visible state partway through.
        helper.runAfterDelay(50 * 36L + 1L, () ->
                helper.assertTrue(fill(helper) == 3, "Past halfway the jar should fill further")
        );

        // takeContents both returns the grown yeast and empties the jar, which is why FILL reads 0
        // straight after it.
        helper.runAfterDelay(50 * 72L + 1L, () -> {
            helper.assertTrue(fill(helper) == 4, "A finished jar should look full");
            expect(helper, jar.takeContents(), Registration.MUNDANE_YEAST.get(), 2);
            helper.assertTrue(fill(helper) == 0, "An emptied jar should look empty again");
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY)
    public static void jarRejectsWhatItCannotUse(final GameTestHelper helper) {
        final CultureJarBlockEntity jar = jar(helper);

        helper.assertFalse(jar.canAcceptStarter(stack(Items.WHEAT)), "Wheat is not a starter");

        // canAcceptStarter only checks. The real insertStarter is still needed so that findRecipe
        // has a starter to match the food against.
        jar.insertStarter(stack(Registration.WILD_YEAST.get()));
        // With a starter present but a food it cannot grow on, findRecipe gives an empty Optional
        // rather than throwing.
        helper.assertTrue(jar.findRecipe(stack(Items.WHEAT)).isEmpty(), "Wild Yeast cannot grow on wheat");
        helper.assertFalse(jar.acceptedFeeds().isEmpty(), "The jar should be able to list what Wild Yeast grows on");
        helper.succeed();
    }

    /** Mundane Yeast on must is the ambiguous case: either strain may come back. */
    @GameTest(template = EMPTY, timeoutTicks = 2600)
    public static void mundaneYeastOnMustSelectsWineOrMundane(final GameTestHelper helper) {
        final CultureJarBlockEntity jar = jar(helper);
        jar.insertStarter(stack(Registration.MUNDANE_YEAST.get()));

        // For bottled must, the non-null result is the glass bottle it came in, which goes back to
        // the caller.
        final ItemStack container = jar.feed(stack(Registration.RED_GRAPE_MUST.get()));
        helper.assertTrue(container != null && container.is(Items.GLASS_BOTTLE), "Feeding must should hand back its bottle");

        // 50*48+1 = 2401 ticks, one past 2400 and inside the 2600-tick timeout.
        helper.runAfterDelay(50 * 48L + 1L, () -> {
            final ItemStack out = jar.takeContents();
            // Only the item and a count of 2 are pinned down. Either strain passes, so the check
            // holds whichever one the jar picks.
            helper.assertTrue((out.is(Registration.WINE_YEAST.get()) || out.is(Registration.MUNDANE_YEAST.get()))
                    && out.getCount() == 2, "Expected 2 Wine or Mundane Yeast but got " + out);
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY, timeoutTicks = 1400)
    public static void strainPropagatesOnItsMedium(final GameTestHelper helper) {
        final CultureJarBlockEntity jar = jar(helper);
        jar.insertStarter(stack(Registration.ALE_YEAST.get()));
        helper.assertTrue(jar.feed(stack(Registration.WORT.get())) != null, "Ale Yeast should grow on wort");

        // 50*24+1 = 1201 ticks, one past 1200. Ale Yeast on wort must give back 4 of its own
        // strain, and the 1400-tick timeout covers the wait.
        helper.runAfterDelay(50 * 24L + 1L, () -> {
            expect(helper, jar.takeContents(), Registration.ALE_YEAST.get(), 4);
            helper.succeed();
        });
    }

    /**
     * Places a new cask at POS, replacing whatever was there, and returns its block entity. The
     * cast assumes the cask block creates a CaskBlockEntity.
     */
    private static CaskBlockEntity cask(final GameTestHelper helper) {
        helper.setBlock(POS, Registration.CASK.get());
        return (CaskBlockEntity) helper.getBlockEntity(POS);
    }

    // Cask inventory slots.
    private static final int CONTENT = 0, YEAST = 1, BOTTLE = 2, OUTPUT = 3, LEES = 4, INFUSION = 5;

    /**
     * Slots used here: CONTENT takes the must, YEAST the strain, BOTTLE collects the empties from
     * pouring, OUTPUT gets the bottled wine and LEES the spent yeast. Three must with one Wine
     * Yeast stays within one yeast per four bottles, so the batch starts without further help.
     */
    @GameTest(template = EMPTY, timeoutTicks = 4000)
    public static void caskFermentsBottlesAndLeavesYeast(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        final ItemStackHandler inv = cask.inventory();
        inv.setStackInSlot(CONTENT, new ItemStack(Registration.RED_GRAPE_MUST.get(), 3));
        inv.setStackInSlot(YEAST, stack(Registration.WINE_YEAST.get()));

        // Give the must time to pour in.
        helper.runAfterDelay(40L, () -> {
            helper.assertTrue(cask.volume() == 3, "All 3 must should be poured in, volume is " + cask.volume());
            helper.assertTrue(inv.getStackInSlot(BOTTLE).is(Items.GLASS_BOTTLE) && inv.getStackInSlot(BOTTLE).getCount() == 3,
                    "Poured must bottles should collect in the bottle slot");
            helper.assertTrue(cask.isFermenting(), "Wine Yeast should start fermenting the must");
            helper.assertTrue(inv.getStackInSlot(YEAST).isEmpty(), "One yeast should be pitched");
            helper.assertTrue(helper.getBlockState(POS).getValue(CaskBlock.CORKED), "The cask should be corked while fermenting");
        });

        // At tick 3700, both the ferment and the bottling have to be finished. The three bottles
        // left from pouring are the ones refilled, so OUTPUT holds 3 Red Wine and the cask is back
        // to EMPTY with volume 0.
        helper.runAfterDelay(3700L, () -> {
            helper.assertFalse(cask.isFermenting(), "Fermentation should have finished");
            helper.assertFalse(helper.getBlockState(POS).getValue(CaskBlock.CORKED), "The cork comes out when done");

            final ItemStack lees = inv.getStackInSlot(LEES);
            // Either yeast may come back as lees, which matches the culture jar's result for must.
            helper.assertTrue(lees.is(Registration.WINE_YEAST.get()) || lees.is(Registration.MUNDANE_YEAST.get()),
                    "The lees should leave Wine or Mundane Yeast, got " + lees);

            final ItemStack wine = inv.getStackInSlot(OUTPUT);
            helper.assertTrue(wine.is(Registration.RED_WINE_BOTTLE.get()) && wine.getCount() == 3,
                    "Expected 3 Red Wine bottled, got " + wine);
            helper.assertTrue(cask.volume() == 0 && cask.status() == CaskBlockEntity.Status.EMPTY,
                    "The cask should be empty after bottling");
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY)
    public static void caskNeedsOneYeastPerFourBottles(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        final ItemStackHandler inv = cask.inventory();
        // Five wort with one yeast. One yeast covers four bottles, so five need ceil(5/4) = 2 and
        // the batch must not start with one.
        inv.setStackInSlot(CONTENT, new ItemStack(Registration.WORT.get(), 5));
        inv.setStackInSlot(YEAST, stack(Registration.ALE_YEAST.get()));

        // Wait for the pour to land before reasoning about the batch size.
        helper.runAfterDelay(40L, () -> {
            helper.assertTrue(cask.volume() == 5, "All 5 wort should be poured in");
            // Each yeast covers only 4 bottles, so one is not enough for 5.
            helper.assertFalse(cask.isFermenting(), "5 bottles need 2 yeast, so 1 must not start the batch");
            helper.assertTrue(cask.status() == CaskBlockEntity.Status.NEEDS_YEAST, "The cask should ask for more yeast");

            // Replacing the stack with 3 yeast inside the tick-40 callback lets the tick-50 check
            // see the batch start: 2 are pitched and 1 stays in the slot.
            inv.setStackInSlot(YEAST, new ItemStack(Registration.ALE_YEAST.get(), 3));
        });
        // Delays count from the test's start, so this runs 10 ticks after the callback above has
        // added the yeast.
        helper.runAfterDelay(50L, () -> {
            helper.assertTrue(cask.isFermenting(), "2 yeast should start a 5-bottle batch");
            helper.assertTrue(inv.getStackInSlot(YEAST).getCount() == 1, "Exactly 2 yeast should be pitched");
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY)
    public static void caskWaitsForMatchingYeast(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        cask.inventory().setStackInSlot(CONTENT, stack(Registration.RED_GRAPE_MUST.get()));

        // isItemValid is asked directly, so these checks do not depend on the must already placed
        // in CONTENT.
        helper.assertFalse(cask.inventory().isItemValid(CONTENT, stack(Items.WHEAT)), "Wheat is not a base");
        helper.assertFalse(cask.inventory().isItemValid(YEAST, stack(Items.SUGAR)), "Sugar is not a yeast");

        // Ale Yeast is accepted by the slot but no fermenting recipe pairs it with red grape must.
        // The must still pours in, the yeast count stays at 1 and the status turns WRONG_YEAST.
        cask.inventory().setStackInSlot(YEAST, stack(Registration.ALE_YEAST.get()));
        helper.runAfterDelay(20L, () -> {
            helper.assertTrue(cask.volume() == 1, "The must should be poured in");
            helper.assertFalse(cask.isFermenting(), "Ale Yeast must not ferment wine");
            helper.assertTrue(cask.status() == CaskBlockEntity.Status.WRONG_YEAST, "The cask should report the wrong yeast");
            helper.assertTrue(cask.inventory().getStackInSlot(YEAST).getCount() == 1, "The wrong yeast is left alone");
            helper.succeed();
        });
    }

    /**
     * Wild Yeast on honey is expected to take twice a named strain's time. At 3700 it must still
     * be fermenting, and by 7300 the Mead must be bottled; the 7600-tick timeout covers the later
     * check.
     */
    @GameTest(template = EMPTY, timeoutTicks = 7600)
    public static void wildFermentTakesTwiceAsLong(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        cask.inventory().setStackInSlot(CONTENT, stack(Items.HONEY_BOTTLE));
        cask.inventory().setStackInSlot(YEAST, stack(Registration.WILD_YEAST.get()));

        helper.runAfterDelay(3700L, () ->
                helper.assertTrue(cask.isFermenting(), "A wild ferment should not finish at the strain's time")
        );

        helper.runAfterDelay(7300L, () -> {
            final ItemStack mead = cask.inventory().getStackInSlot(OUTPUT);
            helper.assertTrue(mead.is(Registration.MEAD_BOTTLE.get()),
                    "Wild mead should be done and bottled by twice the strain's time, got " + mead);
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY)
    public static void ciderAndBochetHaveRecipes(final GameTestHelper helper) {
        final ServerLevel level = helper.getLevel();
        // findRecipe is static. It matches a base and a yeast against the level's fermenting
        // recipes without any cask, and expectRecipe then checks the result item of whatever comes
        // back.
        expectRecipe(helper, CaskBlockEntity.findRecipe(level, stack(Registration.APPLE_MUST.get()), stack(Registration.WINE_YEAST.get())),
                Registration.CIDER_BOTTLE.get());
        expectRecipe(helper, CaskBlockEntity.findRecipe(level, stack(Registration.BOCHET_HONEY.get()), stack(Registration.MEAD_YEAST.get())),
                   Registration.BOCHET_BOTTLE.get());
        expectRecipe(helper, CaskBlockEntity.findRecipe(level, stack(Items.HONEY_BOTTLE), stack(Registration.MEAD_YEAST.get())),
                   Registration.MEAD_BOTTLE.get());
        helper.succeed();
    }

    /**
     * Fails when no recipe was found or when the recipe makes another item. The message prints the
     * Optional itself, so an empty one is visible.
     */
    private static void expectRecipe(final GameTestHelper helper, final Optional<? extends RecipeHolder<FermentingRecipe>> recipe, final Item result) {
        helper.assertTrue(recipe.isPresent() && recipe.get().value().result().is(result),
                "Expected a fermenting recipe for " + result + ", got " + recipe);
    }

    /** Casks saved with five slots must still load into the six-slot inventory. */
    @GameTest(template = EMPTY)
    public static void oldFiveSlotCasksStillLoad(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        final RegistryAccess registries = helper.getLevel().registryAccess();

        // What the inventory looked like before the Infusion slot.
        final CompoundTag old = cask.saveWithoutMetadata(registries);
        // A five-slot handler holding 2 honey in slot 0 is written over the inventory tag of the
        // cask's own save. The loaded data therefore differs from a normal save only in its slot
        // count.
        final ItemStackHandler legacy = new ItemStackHandler(5);
        legacy.setStackInSlot(0, new ItemStack(Items.HONEY_BOTTLE, 2));
        old.put("inventory", legacy.serializeNBT(registries));

        // Loading must grow the handler to 6 slots, keep slot 0's count of 2, and leave slot 5,
        // the INFUSION slot, empty.
        cask.loadWithComponents(old, registries);

        helper.assertTrue(cask.inventory().getSlots() == 6,
                "The cask should have 6 slots, has " + cask.inventory().getSlots());
        helper.assertTrue(cask.inventory().getStackInSlot(0).getCount() == 2, "The saved base should survive loading");
        helper.assertTrue(cask.inventory().getStackInSlot(5).isEmpty(),
                "The new Infusion slot starts empty");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void drinksAlwaysApplyTheirEffect(final GameTestHelper helper) {
        final Player player = helper.makeMockPlayer(GameType.SURVIVAL);

        // Twenty drinks in a row must each give Strength. removeAllEffects runs first so each
        // check sees only the latest drink, and an effect given only by chance would very likely
        // miss at least once.
        for (int i = 0; i < 20; i++) {
            player.removeAllEffects();
            stack(Registration.BEER_BOTTLE.get()).finishUsingItem(helper.getLevel(), player);
            helper.assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST),
                    "Beer should always give Strength");
        }

        // A second one while the effect is still running has to refill it.
        stack(Registration.BOCHET_BOTTLE.get()).finishUsingItem(helper.getLevel(), player);
        // Absorption is set to zero after the first Bochet while its effect is still running. Only
        // a second drink that reapplies the effect can bring the amount back to 8, which is what
        // Absorption II grants.
        player.setAbsorptionAmount(0.0f);
        stack(Registration.BOCHET_BOTTLE.get()).finishUsingItem(helper.getLevel(), player);
        helper.assertTrue(player.getAbsorptionAmount() >= 8.0f,
                "A second Bochet should refill Absorption II, was " + player.getAbsorptionAmount());
        helper.succeed();
    }

    /** A finished brew loaded back into the cask counts as fermented, and an old "adjunct" save still infuses. */
    @GameTest(template = EMPTY)
    public static void brewSavedWithoutItsInfusionIsStillFermented(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        final RegistryAccess registries = helper.getLevel().registryAccess();

        // The cask's own save is edited to hold 4 Bochet as liquid with finished set to false. The
        // loaded cask then has to recognise Bochet as already fermented from the item alone.
        final CompoundTag pumped = cask.saveWithoutMetadata(registries);
        pumped.put("liquid", stack(Registration.BOCHET_BOTTLE.get()).save(registries));
        pumped.putInt("volume", 4);
        pumped.putBoolean("finished", false);
        cask.loadWithComponents(pumped, registries);

        // With Mead Yeast in its slot, the status must be READY rather than a fermenting one,
        // because the liquid is taken as already fermented.
        cask.inventory().setStackInSlot(YEAST, stack(Registration.MEAD_YEAST.get()));
        helper.assertTrue(cask.status() == CaskBlockEntity.Status.READY,
                "A Bochet in the cask should be ready, was " + cask.status());

        // A second save is taken from the cask as now loaded and given an infusion under the
        // "adjunct" key, with finished false again. Loading it has to resume that infusion, so the
        // status reads INFUSING.
        final CompoundTag old = cask.saveWithoutMetadata(registries);
        old.putBoolean("finished", false);
        old.put("adjunct", stack(Items.SWEET_BERRIES).save(registries));
        cask.loadWithComponents(old, registries);
        helper.assertTrue(cask.status() == CaskBlockEntity.Status.INFUSING,
                "An infusion saved as \"adjunct\" should carry on, was " + cask.status());
        helper.succeed();
    }

    /** A finished brew poured back in waits for an infusion instead of being bottled again. */
    @GameTest(template = EMPTY, timeoutTicks = 1500)
    public static void brewPouredBackInWaitsForAnInfusion(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        final ItemStackHandler inv = cask.inventory();
        // Four finished Mead go into CONTENT with no yeast. Pouring them leaves 4 glass bottles in
        // BOTTLE, and the cask waits in NEEDS_INFUSION instead of bottling them straight back.
        inv.setStackInSlot(CONTENT, new ItemStack(Registration.MEAD_BOTTLE.get(), 4));

        helper.runAfterDelay(40L, () -> {
            helper.assertTrue(cask.volume() == 4 && cask.liquid().is(Registration.MEAD_BOTTLE.get()),
                    "All 4 Mead should pour back in");
            helper.assertTrue(inv.getStackInSlot(BOTTLE).getCount() == 4, "Each poured Mead leaves its glass bottle");
            helper.assertTrue(cask.status() == CaskBlockEntity.Status.NEEDS_INFUSION,
                    "It should wait for an infusion, status " + cask.status());
            helper.assertTrue(inv.getStackInSlot(OUTPUT).isEmpty(), "It must not be bottled straight back out");

            // Emptying BOTTLE keeps the infused brew in the cask, so its INFUSED state and liquid
            // can still be read at tick 1300. Four bottles go back in at that point and are filled
            // by tick 1400.
            inv.setStackInSlot(BOTTLE, ItemStack.EMPTY);
            // Two Sugar for four bottles. The one infusion this batch gets uses one of them, so
            // one must remain in the slot.
            inv.setStackInSlot(INFUSION, new ItemStack(Items.SUGAR, 2));
        });

        helper.runAfterDelay(50L, () ->
                helper.assertTrue(cask.status() == CaskBlockEntity.Status.INFUSING,
                        "The ingredient should start an infusion")
        );

        helper.runAfterDelay(1300L, () -> {
            helper.assertTrue(cask.status() == CaskBlockEntity.Status.INFUSED,
                    "One infusion per batch, status " + cask.status());
            // Once infused, the liquid itself is already Sack Mead, before any bottling.
            helper.assertTrue(cask.liquid().is(brew("sack_mead")),
                    "The liquid should already be Sack Mead, got " + cask.liquid());
            helper.assertTrue(inv.getStackInSlot(INFUSION).getCount() == 1, "The second Sugar should be left alone");

            inv.setStackInSlot(BOTTLE, new ItemStack(Items.GLASS_BOTTLE, 4));
        });

        helper.runAfterDelay(1400L, () -> {
            final ItemStack out = inv.getStackInSlot(OUTPUT);
            helper.assertTrue(out.is(brew("sack_mead")) && out.getCount() == 4, "Expected 4 Sack Mead, got " + out);
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY)
    public static void yeastSpeedScalesFermentTime(final GameTestHelper helper) {
        // Wine Yeast's speed is raised to 2 and set back to 1 in finally, so even a failed
        // assertion leaves the shared config at 1 for other tests. The assertions expect the
        // recipe time over the speed: 3600 at speed 1, 3600 / 2 = 1800 at speed 2, and Ale Yeast's
        // own setting keeps its 3600.
        final ModConfigSpec.DoubleValue speed = FermentedConfig.YEAST_SPEED.get("wine_yeast");
        final ItemStack wineYeast = stack(Registration.WINE_YEAST.get());

        helper.assertTrue(FermentedConfig.fermentTicks(3600, wineYeast) == 3600, "Speed 1 keeps the recipe's time");

        speed.set(2.0);
        try {
            helper.assertTrue(FermentedConfig.fermentTicks(3600, wineYeast) == 1800, "Speed 2 halves it");
            helper.assertTrue(FermentedConfig.fermentTicks(3600, stack(Registration.ALE_YEAST.get())) == 3600,
                    "Each yeast has its own speed");
        } finally {
            speed.set(1.0);
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY, timeoutTicks = 6600)
    public static void infusionNamesThePlainBrew(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        final ItemStackHandler inv = cask.inventory();
        // Four honey, Mead Yeast and 2 Sugar. The infusion waits for the yeast to finish, so at
        // 3650 the liquid is still plain Mead while INFUSING, one Sugar has been taken and the
        // cork stays in.
        inv.setStackInSlot(CONTENT, new ItemStack(Items.HONEY_BOTTLE, 4));
        inv.setStackInSlot(YEAST, stack(Registration.MEAD_YEAST.get()));
        inv.setStackInSlot(INFUSION, new ItemStack(Items.SUGAR, 2));

        helper.runAfterDelay(3650L, () -> {
            helper.assertTrue(cask.status() == CaskBlockEntity.Status.INFUSING,
                    "An infusion should start once the yeast is done, status " + cask.status());
            helper.assertTrue(cask.liquid().is(Registration.MEAD_BOTTLE.get()),
                    "Plain honey should ferment to plain Mead, got " + cask.liquid());
            helper.assertTrue(inv.getStackInSlot(INFUSION).getCount() == 1,
                    "4 bottles need 1 infusion");
            helper.assertTrue(helper.getBlockState(POS).getValue(CaskBlock.CORKED), "The cask stays corked while infusing");
        });

        // By tick 5000, the infusion and the bottling are both done, using the 4 bottles left over
        // from pouring the honey.
        helper.runAfterDelay(5000L, () -> {
            helper.assertTrue(inv.getStackInSlot(INFUSION).getCount() == 1,
                    "Only one infusion per batch: 1 Sugar should be left");

            final ItemStack out = inv.getStackInSlot(OUTPUT);
            helper.assertTrue(out.is(Registration.BREWS.get("sack_mead").get()) && out.getCount() == 4,
                    "Expected 4 Sack Mead, got " + out);

            // Taking the brew teaches the player its cask ingredients.
            final ServerPlayer player = helper.makeMockServerPlayerInLevel();
            helper.assertTrue(NoteDiscovery.known(player).isEmpty(), "A new player knows no notes");
            cask.onBrewTaken(player);
            final Set<ResourceLocation> known = NoteDiscovery.known(player);
            helper.assertTrue(known.contains(ResourceLocation.withDefaultNamespace("honey_bottle"))
                    && known.contains(ResourceLocation.withDefaultNamespace("sugar")) && known.size() == 2,
                    "Taking the brew should teach the honey and the sugar, got " + known);
            helper.succeed();
        });
    }

    /** A brew is named for exactly one note, so a second note sends a named brew back. */
    @GameTest(template = EMPTY, timeoutTicks = 6600)
    public static void aSecondNoteRevertsANamedBrew(final GameTestHelper helper) {
        final CaskBlockEntity cask = cask(helper);
        final ItemStackHandler inv = cask.inventory();
        inv.setStackInSlot(CONTENT, stack(Items.HONEY_BOTTLE));
        inv.setStackInSlot(YEAST, stack(Registration.MEAD_YEAST.get()));
        // Wheat as the first infusion turns the single honey into a Braggot. The bottle left from
        // pouring the honey is the one filled by tick 4900.
        inv.setStackInSlot(INFUSION, stack(Items.WHEAT));

        helper.runAfterDelay(4900L, () -> {
            final ItemStack braggot = inv.getStackInSlot(OUTPUT);
            helper.assertTrue(braggot.is(Registration.BREWS.get("braggot").get()),
                    "Wheat should have made a Braggot, got " + braggot);

            // The Braggot moves from OUTPUT back into CONTENT with Sugar as a second infusion.
            // Because a brew is named for one note, the second note sends it back to plain Mead by
            // tick 6300.
            inv.setStackInSlot(OUTPUT, ItemStack.EMPTY);
            inv.setStackInSlot(CONTENT, braggot);
            inv.setStackInSlot(INFUSION, stack(Items.SUGAR));
        });

        helper.runAfterDelay(6300L, () -> {
            final ItemStack out = inv.getStackInSlot(OUTPUT);
            helper.assertTrue(out.is(Registration.MEAD_BOTTLE.get()),
                    "A second note should revert the Braggot to Mead, got " + out);
            helper.succeed();
        });
    }

    /** Every named brew can be made with only Minecraft and Fermented items. */
    @GameTest(template = EMPTY)
    public static void everyNamedBrewNeedsOnlyVanillaAndFermented(final GameTestHelper helper) {
        // Only items whose registry namespace is minecraft or fermented are searched, so items
        // from other loaded mods cannot satisfy the check.
        final List<String> own = List.of("minecraft", "fermented");
        final List<Item> items = BuiltInRegistries.ITEM.stream()
                .filter(item -> own.contains(BuiltInRegistries.ITEM.getKey(item).getNamespace()))
                .toList();
        // Result items of every fermenting recipe. Each named brew's underlying drink must be
        // among them.
        final List<Item> fermentable = helper.getLevel().getRecipeManager()
                .getAllRecipesFor(Registration.FERMENTING_RECIPE_TYPE.get()).stream()
                .map(holder -> holder.value().result().getItem()).toList();

        Registration.BREWS.forEach((id, brew) -> {
            // orElseThrow makes a brew with no drink style fail here with an exception rather than
            // an assertion message.
            final DrinkStyle style = DrinkStyle.of(brew.get()).orElseThrow();

            final BrewNote note = style.effectNote();
            // A brew passes when any allowed item lists the brew's effect note among its
            // INFUSION-role notes.
            helper.assertTrue(items.stream().anyMatch(item ->
                            Fermentables.notesOf(new ItemStack(item), BrewRole.INFUSION).contains(note)),
                    id + " needs a vanilla or Fermented infusion with the " + note.id() + " note");

            helper.assertTrue(fermentable.contains(style.drink().value()),
                    id + "'s drink " + style.drink() + " has no fermenting recipe");
        });
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void drinkStylesFollowTheRules(final GameTestHelper helper) {
        final Item mead = Registration.MEAD_BOTTLE.get();
        final Item melomel = brew("melomel");
        final Item metheglin = brew("metheglin");
        final Optional<BrewNote> fruity = Optional.of(BrewNote.FRUITY);

        // afterPrimary applies a note present when the yeast is pitched, and afterInfusion a note
        // added later. Both return the resulting item. Mead with fruity becomes Melomel, and an
        // empty Optional leaves Mead as Mead.
        expectItem(helper, DrinkStyle.afterPrimary(mead, fruity), melomel, "Mead + fruity at the pitch");
        expectItem(helper, DrinkStyle.afterPrimary(mead, Optional.empty()), mead, "Mead with no note");

        // A note without a named drink leaves the brew as it was.
        expectItem(helper, DrinkStyle.afterInfusion(mead, Optional.of(BrewNote.FRESH)), mead, "Mead + fresh (no name)");

        // Adding the note a brew is already named for keeps the name. Adding any other note
        // returns the plain drink, as Melomel with crisp or fresh and Metheglin with spicy show.
        expectItem(helper, DrinkStyle.afterInfusion(mead, fruity), melomel, "Mead + fruity");
        expectItem(helper, DrinkStyle.afterInfusion(melomel, fruity), melomel, "Melomel + more fruit");
        expectItem(helper, DrinkStyle.afterInfusion(melomel, Optional.of(BrewNote.CRISP)), mead, "Melomel + crisp");
        expectItem(helper, DrinkStyle.afterInfusion(melomel, Optional.of(BrewNote.FRESH)), mead, "Melomel + fresh");
        // Spicy at the pitch gives Spicy Metheglin, a named brew separate from the herbal
        // Metheglin.
        expectItem(helper, DrinkStyle.afterPrimary(mead, Optional.of(BrewNote.SPICY)), brew("spicy_metheglin"), "Mead + spicy");

        // A second, different note reverts Metheglin to Mead.
        expectItem(helper, DrinkStyle.afterInfusion(metheglin, Optional.of(BrewNote.SPICY)), mead, "Metheglin (herbal) + spicy");
        expectItem(helper, DrinkStyle.afterPrimary(Registration.RED_WINE_BOTTLE.get(), Optional.of(BrewNote.HERBAL)),
                brew("rosso"), "Red Wine + herbal");

        // Bochet keeps its name through an infusion.
        expectItem(helper, DrinkStyle.afterInfusion(Registration.BOCHET_BOTTLE.get(), fruity),
                Registration.BOCHET_BOTTLE.get(), "Bochet + fruity");

        // Each brew is made by one note.
        Registration.BREWS.forEach((id, item) -> helper.assertTrue(DrinkStyle.of(item.get())
                        .map(style -> style.notes().size()).orElse(0) == 1,
                id + " should be made by exactly one note"));
        helper.succeed();
    }

    /** Every named brew has a drink style and is in the brews tag. */
    @GameTest(template = EMPTY)
    public static void everyNamedBrewHasAStyleAndTags(final GameTestHelper helper) {
        // Tags are made from their keys only. is() then checks the stack against the loaded tag
        // contents, so a missing entry shows up as false.
        final TagKey<Item> meads = ItemTags.create(Fermented.resourceLocation("meads"));
        final TagKey<Item> brews = ItemTags.create(Fermented.resourceLocation("brews"));
        final TagKey<Item> cMead = ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "drinks/mead"));

        Registration.BREWS.forEach((id, item) -> {
            helper.assertTrue(DrinkStyle.of(item.get()).isPresent(), id + " has no drink_styles entry");
            helper.assertTrue(stack(item.get()).is(brews), id + " is not in #fermented:brews");
        });
        // Melomel is checked against both the mod's meads tag and the common c:drinks/mead tag;
        // Bochet only against the mod's tag.
        helper.assertTrue(stack(brew("melomel")).is(meads) && stack(brew("melomel")).is(cMead), "Melomel should be a mead in both tags");
        helper.assertTrue(stack(Registration.BOCHET_BOTTLE.get()).is(meads), "Bochet is a mead");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void bigBookIsInTheCommonBookTags(final GameTestHelper helper) {
        final ItemStack book = stack(Registration.BIG_BOOK_OF_BREWING.get());
        helper.assertTrue(book.is(ItemTags.LECTERN_BOOKS),
                "The Big Book of Brewing should be in #minecraft:lectern_books");
        helper.assertTrue(book.is(ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "manuals"))),
                "The Big Book of Brewing should be in #c:manuals");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void bigBookSignsInHandOrInsideAHolder(final GameTestHelper helper) {
        final ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack(Registration.BIG_BOOK_OF_BREWING.get()));
        // BrewDiscovery.sign signs the Big Book in the given hand with the name passed, which sets
        // the BOOK_SIGNATURE component checked next.
        BrewDiscovery.sign(player, InteractionHand.MAIN_HAND, "Tester");
        helper.assertTrue(player.getMainHandItem().has(Registration.BOOK_SIGNATURE), "The book in hand should be signed");

        // A Big Book carried in a shulker.
        final ItemStack signed = player.getMainHandItem().copy();
        final ItemStack holder = stack(Items.SHULKER_BOX);
        holder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(
                List.of(signed, stack(Items.WRITABLE_BOOK), stack(Registration.BIG_BOOK_OF_BREWING.get()))));
        player.setItemInHand(InteractionHand.MAIN_HAND, holder);
        // Called on the holder with null, sign returns true while an unsigned Big Book is inside.
        // The same call at the end returns false once every one carries a signature.
        helper.assertTrue(BrewingBookItem.sign(holder, null), "An unsigned book inside the holder can be signed");

        // Signing through the hand reaches into the held shulker. The unsigned book takes the name
        // Second, the first keeps Tester, and the writable book stays as it was, so there are
        // still 3 entries.
        BrewDiscovery.sign(player, InteractionHand.MAIN_HAND, "Second");

        final List<ItemStack> inside = player.getMainHandItem()
                .get(DataComponents.CONTAINER).nonEmptyStream().toList();
        helper.assertTrue(inside.size() == 3, "Signing shouldn't add or drop entries, got " + inside);
        helper.assertTrue(inside.get(0).get(Registration.BOOK_SIGNATURE).name().equals("Tester"), "The signed book keeps its signature");
        helper.assertTrue(inside.get(2).get(Registration.BOOK_SIGNATURE) != null
                && inside.get(2).get(Registration.BOOK_SIGNATURE).name().equals("Second"), "The unsigned book inside should be signed");

        helper.assertFalse(BrewingBookItem.sign(player.getMainHandItem(), null), "Nothing is left to sign");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void fakePlayersCanOpenTheBigBook(final GameTestHelper helper) {
        // A FakePlayer with a fixed profile uses the book with no client attached. The only check
        // is that use stamps BOOK_DAY on the held stack.
        final FakePlayer player = FakePlayerFactory.get(helper.getLevel(),
                new GameProfile(UUID.fromString("0f3e4a7d-0000-4000-8000-0000000000fe"), "fermented_tester"));
        player.setItemInHand(InteractionHand.MAIN_HAND, stack(Registration.BIG_BOOK_OF_BREWING.get()));

        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getMainHandItem().has(Registration.BOOK_DAY),
                "Opening the book should date it");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void bigBookOnALecternOpensAsItselfAndSneakingTakesIt(final GameTestHelper helper) {
        final FakePlayer player = FakePlayerFactory.get(helper.getLevel(),
                new GameProfile(UUID.fromString("0f3e4a7d-0000-4000-8000-0000000000fd"), "fermented_reader"));

        // The lectern is set through the level rather than the helper, so the relative POS is
        // converted with absolutePos first.
        final BlockPos pos = helper.absolutePos(POS);
        helper.getLevel().setBlockAndUpdate(pos, Blocks.LECTERN.defaultBlockState());
        // tryPlaceBook is passed no entity and must report that it placed the Big Book.
        helper.assertTrue(LecternBlock.tryPlaceBook(null, helper.getLevel(), pos,
                        helper.getLevel().getBlockState(pos), stack(Registration.BIG_BOOK_OF_BREWING.get())),
                "The Big Book should go on a lectern");
        // A hit on the centre of the lectern's top face, used for both right-clicks.
        final BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        final LecternBlockEntity lectern = (LecternBlockEntity) helper.getLevel().getBlockEntity(pos);

        // Reading: the event is cancelled so vanilla's lectern screen does not open.
        final PlayerInteractEvent.RightClickBlock read = CommonHooks.onRightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit);
        helper.assertTrue(read.isCanceled(), "Reading the Big Book on a lectern should replace vanilla's lectern screen");
        helper.assertTrue(lectern.getBook().has(Registration.BOOK_DAY), "Reading it on the lectern should date it");

        // Taking it: sneaking with an empty hand.
        player.setShiftKeyDown(true);
        // Sneaking with an empty main hand takes the book. Afterwards HAS_BOOK is false and the
        // inventory must hold a Big Book that still carries the BOOK_DAY stamped by the read
        // above.
        final PlayerInteractEvent.RightClickBlock take = CommonHooks.onRightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit);
        helper.assertTrue(take.isCanceled(), "Sneaking with an empty hand should take the book");
        helper.assertFalse(helper.getLevel().getBlockState(pos).getValue(LecternBlock.HAS_BOOK), "The lectern should be empty");
        helper.assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(Registration.BIG_BOOK_OF_BREWING.get())
                        && s.has(Registration.BOOK_DAY)),
                "The taken book, still dated, should be in the inventory");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void lecternsSendOnlyTheBigBookToClients(final GameTestHelper helper) {
        final BlockPos pos = helper.absolutePos(POS);
        helper.getLevel().setBlockAndUpdate(pos, Blocks.LECTERN.defaultBlockState());
        final LecternBlockEntity lectern = (LecternBlockEntity) helper.getLevel().getBlockEntity(pos);
        final RegistryAccess registries = helper.getLevel().registryAccess();

        // getUpdateTag is asked on the empty lectern first and must still hold something. After
        // that, it must include Book only for the Big Book, not for a writable book.
        helper.assertFalse(lectern.getUpdateTag(registries).isEmpty(),
                "The update tag is never empty, or clients would keep a stale book");

        lectern.setBook(stack(Items.WRITABLE_BOOK));
        helper.assertFalse(lectern.getUpdateTag(registries).contains("Book"), "Other books shouldn't be sent");

        lectern.setBook(stack(Registration.BIG_BOOK_OF_BREWING.get()));
        helper.assertTrue(lectern.getUpdateTag(registries).contains("Book"), "The Big Book should be sent");
        helper.assertTrue(lectern.getUpdatePacket() != null, "The lectern should send an update packet");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void playersDiscoverBrewsTheyHold(final GameTestHelper helper) {
        final var player = helper.makeMockServerPlayerInLevel();
        // One named brew and plain Mead are added. record scans the inventory and keeps only
        // Melomel, with a day value of at least 1.
        player.getInventory().add(stack(brew("melomel")));
        player.getInventory().add(stack(Registration.MEAD_BOTTLE.get()));

        BrewDiscovery.record(player);
        final Map<ResourceLocation, Long> found = BrewDiscovery.discovered(player);
        helper.assertTrue(found.containsKey(Fermented.resourceLocation("melomel")),
                "Holding a Melomel should discover it, got " + found);
        helper.assertTrue(found.size() == 1, "Only named brews count as discoveries, got " + found);
        helper.assertTrue(found.get(Fermented.resourceLocation("melomel")) >= 1L,
                "A discovery records the day it was found, got " + found);

        // The check below reads the map fetched before this second record, so it depends on
        // discovered returning the player's own map that record adds to. Bochet is recorded under
        // its item id, bochet_bottle.
        player.getInventory().add(stack(Registration.BOCHET_BOTTLE.get()));
        BrewDiscovery.record(player);
        helper.assertTrue(found.containsKey(Fermented.resourceLocation("bochet_bottle")),
                "Bochet has a Ledger page, so holding one discovers it");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void findingTheGoalBrewUntiesTheRibbon(final GameTestHelper helper) {
        final var player = helper.makeMockServerPlayerInLevel();

        // track takes an Optional id. An id that is not a named brew, such as mead_bottle, leaves
        // no goal set.
        BrewDiscovery.track(player, Optional.of(Fermented.resourceLocation("mead_bottle")));
        helper.assertTrue(BrewDiscovery.tracked(player).isEmpty(), "Only named brews can be goals");

        BrewDiscovery.track(player, Optional.of(Fermented.resourceLocation("braggot")));
        helper.assertTrue(BrewDiscovery.tracked(player).isPresent(), "An unfound named brew can be the goal");

        // Holding the goal brew discovers it, which clears the goal.
        player.getInventory().add(stack(brew("braggot")));
        BrewDiscovery.record(player);
        helper.assertTrue(BrewDiscovery.tracked(player).isEmpty(), "Finding the goal brew clears it");

        BrewDiscovery.track(player, Optional.of(Fermented.resourceLocation("braggot")));
        helper.assertTrue(BrewDiscovery.tracked(player).isEmpty(), "A found brew can't be the goal");
        helper.succeed();
    }

    /** Discoveries saved before days were recorded must still load. */
    @GameTest(template = EMPTY)
    public static void oldDiscoverySavesStillLoad(final GameTestHelper helper) {
        // A save made before the day was recorded: the names alone.
        final ListTag old = new ListTag();
        // A list of bare id strings with no days must still parse, and each brew it names gets the
        // day -1, meaning unknown.
        old.add(StringTag.valueOf("fermented:melomel"));
        final Map<ResourceLocation, Long> loaded = BrewDiscovery.CODEC.parse(NbtOps.INSTANCE, old).getOrThrow();
        helper.assertTrue(loaded.get(Fermented.resourceLocation("melomel")) == -1L,
                "A pre-dates save loads its brews with an unknown day, got " + loaded);

        // And what this version writes must load again.
        final Tag saved = BrewDiscovery.CODEC
                .encodeStart(NbtOps.INSTANCE, Map.of(Fermented.resourceLocation("ipa"), 4L))
                .getOrThrow();
        // Round trip: the map with ipa at day 4, encoded just above, is parsed back and must still
        // give 4.
        final Map<ResourceLocation, Long> reloaded = BrewDiscovery.CODEC.parse(NbtOps.INSTANCE, saved).getOrThrow();
        helper.assertTrue(reloaded.get(Fermented.resourceLocation("ipa")) == 4L, "Discovery days survive a save, got " + reloaded);
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void fillingTheBookFindsEverythingAndClearingEmptiesIt(final GameTestHelper helper) {
        final var player = helper.makeMockServerPlayerInLevel();
        // fill discovers every entry in BREWS plus Bochet, hence BREWS.size() + 1, and also
        // teaches notes.
        BrewDiscovery.fill(player);
        final Map<ResourceLocation, Long> found = BrewDiscovery.discovered(player);
        helper.assertTrue(found.size() == Registration.BREWS.size() + 1,
                "Fill finds every named brew and Bochet, got " + found.size());
        helper.assertTrue(!NoteDiscovery.known(player).isEmpty(), "Fill teaches the ingredients");

        // found was fetched before clear, so the emptiness check relies on clear emptying that
        // same map.
        BrewDiscovery.clear(player);
        helper.assertTrue(found.isEmpty() && NoteDiscovery.known(player).isEmpty(), "Clear empties the book");
        helper.succeed();
    }

    /**
     * Looks up a named brew by id. An id missing from BREWS ends in an exception here rather than
     * a test message.
     */
    private static Item brew(final String id) {
        return Registration.BREWS.get(id).get();
    }

    /**
     * Compares items by identity, which is enough because each registered item is a single
     * instance.
     */
    private static void expectItem(final GameTestHelper helper, final Item actual,
                                   final Item expected, final String what) {
        helper.assertTrue(actual == expected, what + " should give " + expected + ", got " + actual);
    }

    @GameTest(template = EMPTY)
    public static void flowersSometimesDropWildYeast(final GameTestHelper helper) {
        final BlockState dandelion = Blocks.DANDELION.defaultBlockState();
        boolean found = false;
        // Drops are rolled up to 200 times, and the loop stops at the first Wild Yeast, so the
        // check fails only if every roll misses. null is passed in place of a block entity.
        for (int i = 0; i < 200 && !found; i++) {
            found = Block.getDrops(dandelion, helper.getLevel(), helper.absolutePos(POS), null)
                    .stream().anyMatch(drop -> drop.is(Registration.WILD_YEAST.get()));
        }
        helper.assertTrue(found, "Breaking flowers should sometimes yield Wild Yeast");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void itemsCarryTheirBrewNotes(final GameTestHelper helper) {
        // expectNotes compares lists in order, so the expected notes must be written in the order
        // notesOf returns them.
        expectNotes(helper, Items.APPLE, BrewRole.BASE, BrewNote.CRISP, BrewNote.FRUITY);
        expectNotes(helper, Items.SWEET_BERRIES, BrewRole.INFUSION, BrewNote.FRUITY, BrewNote.SWEET);
        expectNotes(helper, Registration.HOPS.get(), BrewRole.INFUSION, BrewNote.BITTER, BrewNote.HERBAL);
        expectNotes(helper, Items.WHEAT, BrewRole.INFUSION, BrewNote.MALTY);
        expectNotes(helper, Items.POPPY, BrewRole.INFUSION, BrewNote.FLORAL);
        expectNotes(helper, Items.WITHER_ROSE, BrewRole.INFUSION, BrewNote.BITTER);

        // Honey has no base notes, only an infusion one; wort has none as an infusion.
        expectNotes(helper, Items.HONEY_BOTTLE, BrewRole.BASE);
        expectNotes(helper, Items.HONEY_BOTTLE, BrewRole.INFUSION, BrewNote.SWEET);
        expectNotes(helper, Registration.WORT.get(), BrewRole.INFUSION);
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void brewNotesAreASortedSet(final GameTestHelper helper) {
        // SWEET given twice and out of order must come back once, after FLORAL.
        final BrewNotes notes = BrewNotes.of(List.of(BrewNote.SWEET, BrewNote.FLORAL, BrewNote.SWEET));
        helper.assertTrue(notes.notes().equals(List.of(BrewNote.FLORAL, BrewNote.SWEET)),
                "Notes should be sorted and distinct, got " + notes);

        // with merges another set and keeps canonical order; without removes the listed notes, and
        // removing all of them leaves an empty set.
        helper.assertTrue(notes.with(BrewNotes.of(List.of(BrewNote.BITTER))).notes()
                        .equals(List.of(BrewNote.BITTER, BrewNote.FLORAL, BrewNote.SWEET)),
                "Combining notes should keep canonical order");
        helper.assertTrue(notes.without(List.of(BrewNote.FLORAL, BrewNote.SWEET)).isEmpty(),
                "Removing every note should leave none");
        helper.succeed();
    }

    /** A note entry wrapped in NeoForge conditions still decodes, with "notes" added to each role. */
    @GameTest(template = EMPTY)
    public static void conditionalBrewNoteEntriesDecode(final GameTestHelper helper) {
        // ConditionalOps wraps registry-aware JSON ops with an empty condition context. The
        // condition in the JSON is mod_loaded for fermented.
        final ConditionalOps<JsonElement> ops = new ConditionalOps<>(
                RegistryOps.create(JsonOps.INSTANCE, helper.getLevel().registryAccess()), ICondition.IContext.EMPTY);
        // Wraps the data map entry codec so that a neoforge:conditions block is read first. parse
        // gives an Optional, which is empty when the conditions fail.
        final Codec<Optional<WithConditions<DataMapEntry<NoteSource>>>> codec =
                ConditionalOps.createConditionalCodecWithConditions(DataMapEntry.codec(NoteSource.DATA_MAP));

        // The top-level notes are merged into both roles: base becomes floral plus herbal, and
        // infusion becomes herbal plus sweet.
        final JsonElement json = JsonParser.parseString("""
                { "neoforge:conditions": [{ "type": "neoforge:mod_loaded", "modid": "fermented" }],
                  "value": { "notes": ["herbal"], "base": ["floral"], "infusion": ["sweet"] }, "replace": true }""");

        final DataMapEntry<NoteSource> entry = codec.parse(ops, json).getOrThrow().orElseThrow().carrier();
        helper.assertTrue(entry.replace(), "The entry should keep \"replace\"");
        helper.assertTrue(entry.value().base().equals(BrewNotes.of(BrewNote.FLORAL, BrewNote.HERBAL)),
                "Base got " + entry.value());
        helper.assertTrue(entry.value().infusion().equals(BrewNotes.of(BrewNote.HERBAL, BrewNote.SWEET)),
                "Infusion got " + entry.value());

        // An object with none of notes, base or infusion must fail to decode.
        helper.assertTrue(NoteSource.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{}")).isError(),
                "An entry with no notes is an error");
        helper.succeed();
    }

    /**
     * Reads the notes the item has in one role and requires an exact, ordered match. The message
     * names the role by its serialized name.
     */
    private static void expectNotes(final GameTestHelper helper, final Item item,
                                    final BrewRole role, final BrewNote... expected) {
        final List<BrewNote> actual = Fermentables.notesOf(new ItemStack(item), role).notes();
        helper.assertTrue(actual.equals(List.of(expected)),
                item + " should give " + List.of(expected) + " as a " + role.getSerializedName() + ", got " + actual);
    }

    /**
     * Places a new culture jar at POS and returns its block entity, cast to the jar type.
     */
    private static CultureJarBlockEntity jar(final GameTestHelper helper) {
        helper.setBlock(POS, Registration.CULTURE_JAR.get());
        return (CultureJarBlockEntity) helper.getBlockEntity(POS);
    }

    /**
     * Reads the jar block's FILL property at POS, which the jar tests use to check the visible
     * stage.
     */
    private static int fill(final GameTestHelper helper) {
        return helper.getBlockState(POS).getValue(CultureJarBlock.FILL);
    }

    /**
     * A one-item stack; tests that need more build the ItemStack with a count themselves.
     */
    private static ItemStack stack(final Item item) {
        return new ItemStack(item);
    }

    /**
     * Checks both the item and the exact count of a single output stack, and prints both in the
     * failure message.
     */
    private static void expect(final GameTestHelper helper, final ItemStack out, final Item item, final int count) {
        helper.assertTrue(out.is(item) && out.getCount() == count,
                "Expected " + count + "x " + item + " but got " + out);
    }
}
