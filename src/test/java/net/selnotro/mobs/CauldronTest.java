/*
 * Uses the water cauldron as a player would, on one cauldron at a fixed position, then checks the
 * block entity's mode and stages, the fill level, the inventory and the particles. The helpers
 * rebuild the cauldron over a chosen block (fire, soul fire or a lit campfire for heat, air for
 * cold) and use a held stack on its top face. They also find results in the 36 main inventory
 * slots. The later tests check that the state round-trips through save, load and the update tag.
 * They also check that the block tint and the block entity renderer follow that state.
 */
package net.selnotro.mobs;

import static net.selnotro.mobs.MvoTestWorld.potion;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.block.MvoCauldronBlockEntity;
import net.selnotro.mobs.block.MvoCauldronBlockEntity.Mode;
import net.selnotro.mobs.block.MvoCauldronBlockEntity.PotionStage;
import net.selnotro.mobs.block.MvoMobsBlockEntities;
import net.selnotro.mobs.client.MvoCauldronRenderState;
import net.selnotro.mobs.item.MvoMobsItems;
import net.selnotro.mobs.item.MvoMobsPotions;

/** The water cauldron as a pot, a brewing stand and a dye vat, used as a player uses it. */
class CauldronTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /** A water cauldron of the given level at POS over the given block (air for a cold one). */
    private static MvoCauldronBlockEntity cauldron(MvoTestWorld w, int level, Block below) {
        // The block below is set first, so the cauldron has its heat source from the start.
        // Removing the old block before placing the new one discards any earlier block entity, so
        // each call starts with a fresh one.
        w.level.setBlock(POS.below(), below.defaultBlockState(), 3);
        w.level.removeBlock(POS, false);
        w.level.setBlock(POS, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, level), 3);
        // The cast holds because the mixin gives every water cauldron an MvoCauldronBlockEntity.
        return (MvoCauldronBlockEntity) w.level.getBlockEntity(POS);
    }

    /**
     * Clicks the cauldron's top face with the stack in the main hand. The returned result is
     * whatever the cauldron interaction gave.
     */
    private static InteractionResult use(MvoTestWorld w, ItemStack stack) {
        w.hold(stack);
        return w.useOn(POS, Direction.UP);
    }

    /**
     * Returns the first matching stack in the 36 main slots, or EMPTY. Tests use it to find items
     * the cauldron handed to the player.
     */
    private static ItemStack taken(MvoTestWorld w, Item item) {
        for (int i = 0; i < 36; i++) {
            ItemStack s = w.player.getInventory().getItem(i);
            if (s.is(item)) return s;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Reads the water level, 1 to 3. The value is 0 once the block is no longer a layered
     * cauldron, for example after the last bottle empties it.
     */
    private static int fill(MvoTestWorld w) {
        return w.level.getBlockState(POS).getValueOrElse(LayeredCauldronBlock.LEVEL, 0);
    }

    /**
     * Counts the bubble-pop particles the test world recorded. The cooking timings below are
     * observed through this count.
     */
    private static long bubbles(MvoTestWorld w) {
        return w.particles(ParticleTypes.BUBBLE_POP);
    }

    @Test
    void heatedFoodCooksIntoAStewWithItsIngredients() {
        MvoTestWorld w = MvoTestWorld.start();
        w.player.setNoGravity(true); // so it stays in the world to eat the stew
        MvoCauldronBlockEntity be = cauldron(w, 3, Blocks.FIRE);
        ItemStack pod = new ItemStack(MvoMobsItems.PITCHER_POD, 2);
        // Only one of the two pods goes in, so ingredients are taken one per click.
        assertEquals(InteractionResult.SUCCESS, use(w, pod));
        assertEquals(1, pod.getCount());
        use(w, new ItemStack(Items.GOLDEN_APPLE));
        // Food added over heat switches the cauldron from water to SOUP mode.
        assertEquals(Mode.SOUP, be.getMode());

        // Timing: no bubbles after 55 ticks, bubbles but no soup after 3599 (55 + 3544), and the
        // soup becomes ready on tick 3600.
        w.tick(55);
        assertEquals(0, bubbles(w));
        w.tick(3544);
        assertTrue(bubbles(w) > 0);
        assertFalse(be.isSoupReady());
        w.tick(1);
        assertTrue(be.isSoupReady());

        ItemStack bowl = new ItemStack(Items.BOWL);
        // The bowl takes one level (3 to 2) and puts the stew into the inventory rather than the
        // hand.
        assertEquals(InteractionResult.SUCCESS, use(w, bowl));
        assertTrue(bowl.isEmpty());
        assertEquals(2, fill(w));
        ItemStack stew = taken(w, MvoMobsItems.MVO_STEW);
        float saturation = new ItemStack(MvoMobsItems.PITCHER_POD).get(DataComponents.FOOD).saturation()
                + new ItemStack(Items.GOLDEN_APPLE).get(DataComponents.FOOD).saturation();
        assertEquals(8, stew.get(DataComponents.FOOD).nutrition());
        assertEquals(saturation, stew.get(DataComponents.FOOD).saturation(), 1e-6);
        assertEquals(List.of(new SuspiciousStewEffects.Entry(MobEffects.REGENERATION, 100)),
                stew.get(DataComponents.SUSPICIOUS_STEW_EFFECTS).effects());
        List<String> tooltip = stew.getTooltipLines(Item.TooltipContext.EMPTY, w.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The tooltip lists each ingredient under the stew's name, in the order the ingredients
        // went in.
        assertEquals(List.of("MVO Stew", "- Pitcher Pod", "- Golden Apple"), tooltip);
        // Eating the stew leaves the empty bowl in the main hand.
        w.consume(stew);
        assertTrue(w.player.getMainHandItem().is(Items.BOWL));

        // With no room left, the stew is dropped at the player.
        w.fillInventory();
        // A two-bowl stack is used one bowl per click, so the fill drops from 2 to 1.
        use(w, new ItemStack(Items.BOWL, 2));
        assertEquals(1, fill(w));
        assertTrue(w.droppedNearPlayer(MvoMobsItems.MVO_STEW));
    }

    @Test
    void soupTakesOnlyHeatedFoodUpToFourAndGivesTheLastBack() {
        MvoTestWorld w = MvoTestWorld.start();
        MvoCauldronBlockEntity be = cauldron(w, 3, Blocks.AIR);
        ItemStack bread = new ItemStack(Items.BREAD, 8);
        // Without heat, food is answered with CONSUME and the cauldron stays in WATER mode.
        assertEquals(InteractionResult.CONSUME, use(w, bread));
        assertEquals(Mode.WATER, be.getMode());

        // Even with a campfire below, the spider eye and rotten flesh leave the cauldron in WATER,
        // so only some foods are accepted.
        w.level.setBlock(POS.below(), Blocks.CAMPFIRE.defaultBlockState(), 3);
        use(w, new ItemStack(Items.SPIDER_EYE));
        use(w, new ItemStack(Items.ROTTEN_FLESH));
        assertEquals(Mode.WATER, be.getMode());
        // Five clicks with bread add only four, because the soup holds at most four ingredients,
        // and the stack drops from 8 to 4.
        for (int i = 0; i < 5; i++) use(w, bread);
        assertEquals(4, be.getSoupItems().size());
        assertEquals(4, bread.getCount());

        // a campfire put out is no heat, and a break in the heat restarts the cooking
        w.tick(3000);
        w.level.setBlock(POS.below(), Blocks.CAMPFIRE.defaultBlockState().setValue(
                net.minecraft.world.level.block.CampfireBlock.LIT, false), 3);
        w.tick(1);
        w.level.setBlock(POS.below(), Blocks.LAVA.defaultBlockState(), 3);
        // The heat runs for 3000 ticks before the break and 3000 after it, and neither run reaches
        // the 3600 needed, so the soup is not ready.
        w.tick(3000);
        assertFalse(be.isSoupReady());

        // Slot 1 is empty, so the main hand is empty for these clicks. Each click takes one bread
        // back, which merges into the stack in slot 0 (4 to 8), and with nothing left the cauldron
        // reverts to water.
        w.player.getInventory().setSelectedSlot(1);
        for (int i = 0; i < 4; i++) use(w, ItemStack.EMPTY);
        assertEquals(Mode.WATER, be.getMode());
        assertEquals(8, bread.getCount());

        // With no room left, the ingredient taken back by the empty off hand is dropped at the player.
        use(w, bread);
        w.fillInventory();
        w.player.gameMode.useItemOn(InteractionHand.OFF_HAND, new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        assertTrue(be.getSoupItems().isEmpty());
        assertTrue(w.droppedNearPlayer(Items.BREAD));
    }

    @Test
    void netherWartAndABatWingBrewEchoPotions() {
        MvoTestWorld w = MvoTestWorld.start();
        // Nether wart over a heated cauldron starts a brew rather than a soup.
        MvoCauldronBlockEntity be = cauldron(w, 3, Blocks.SOUL_FIRE);
        use(w, new ItemStack(Items.NETHER_WART));
        assertEquals(PotionStage.INITIAL, be.getPotionStage());
        w.tick(300);
        assertEquals(PotionStage.AWKWARD, be.getPotionStage());

        // Bottling takes one level and gives an awkward potion. Slot 1 is then cleared so the
        // final count sees only echo potions.
        use(w, new ItemStack(Items.GLASS_BOTTLE));
        assertTrue(taken(w, Items.POTION).get(DataComponents.POTION_CONTENTS).is(Potions.AWKWARD));
        assertEquals(2, fill(w));
        w.player.getInventory().setItem(1, ItemStack.EMPTY);

        ItemStack wing = new ItemStack(MvoMobsItems.BAT_WING, 2);
        // The second wing click leaves the stack at 1, so the brew takes just one extra
        // ingredient.
        use(w, wing);
        use(w, wing);
        assertEquals(1, wing.getCount());
        w.tick(400);
        assertEquals(PotionStage.READY, be.getPotionStage());

        // Two levels remain, so two bottles empty the cauldron. The last bottle turns it into a
        // plain cauldron and removes its block entity.
        ItemStack bottles = new ItemStack(Items.GLASS_BOTTLE, 2);
        use(w, bottles);
        assertEquals(1, fill(w));
        use(w, bottles);
        assertTrue(w.level.getBlockState(POS).is(Blocks.CAULDRON));
        assertNull(w.level.getBlockEntity(POS));
        assertEquals(2, java.util.stream.IntStream.range(0, 36).mapToObj(w.player.getInventory()::getItem)
                .filter(s -> s.is(Items.POTION) && s.get(DataComponents.POTION_CONTENTS).is(MvoMobsPotions.ECHO)).count());
    }

    @Test
    void aPotionPouredInFillsTheCauldronWithIt() {
        MvoTestWorld w = MvoTestWorld.start();
        // A plain empty cauldron has no block entity until a potion fills it.
        w.level.setBlock(POS, Blocks.CAULDRON.defaultBlockState(), 3);
        // Tipped arrows carry potion contents but are no potion: they stay in the hand.
        ItemStack arrows = new ItemStack(Items.TIPPED_ARROW, 8);
        arrows.set(DataComponents.POTION_CONTENTS, new PotionContents(MvoMobsPotions.ECHO));
        use(w, arrows);
        assertEquals(8, w.player.getMainHandItem().getCount());
        assertTrue(w.level.getBlockState(POS).is(Blocks.CAULDRON));
        ItemStack echo = potion(MvoMobsPotions.ECHO);
        // Pouring the potion gives fill level 1 and returns a glass bottle. The new block entity
        // starts at READY, holding the echo result and its colour.
        assertEquals(InteractionResult.SUCCESS, use(w, echo));
        assertEquals(1, fill(w));
        assertTrue(w.player.getMainHandItem().is(Items.GLASS_BOTTLE));
        MvoCauldronBlockEntity be = (MvoCauldronBlockEntity) w.level.getBlockEntity(POS);
        assertEquals(PotionStage.READY, be.getPotionStage());
        assertTrue(be.getPotionResult().get(DataComponents.POTION_CONTENTS).is(MvoMobsPotions.ECHO));
        assertEquals(new PotionContents(MvoMobsPotions.ECHO).getColor(), be.getSpecialColor());
        // Bottled with no room left, the potion is dropped at the player.
        w.fillInventory();
        // A single bottle takes the only level and empties the cauldron back to a plain one.
        use(w, new ItemStack(Items.GLASS_BOTTLE, 2));
        assertTrue(w.level.getBlockState(POS).is(Blocks.CAULDRON));
        assertTrue(w.droppedNearPlayer(Items.POTION));

        MvoCauldronBlockEntity water = cauldron(w, 2, Blocks.AIR);
        // Into water, another potion is not poured: it would make every level that potion.
        assertEquals(InteractionResult.CONSUME, use(w, potion(MvoMobsPotions.ECHO)));
        assertEquals(Mode.WATER, water.getMode());
        assertTrue(w.player.getMainHandItem().is(Items.POTION));
        // A water potion tops up a water cauldron by one level (2 to 3). A second one at 3 changes
        // nothing, and a plain water cauldron reports -1 as its special colour.
        use(w, potion(Potions.WATER));
        assertEquals(3, fill(w));
        use(w, potion(Potions.WATER));
        assertEquals(3, fill(w));
        assertEquals(-1, water.getSpecialColor());
    }

    @Test
    void dyeWaterColoursLeatherAndPlainWaterWashesIt() {
        MvoTestWorld w = MvoTestWorld.start();
        MvoCauldronBlockEntity be = cauldron(w, 3, Blocks.AIR);
        ItemStack dye = new ItemStack(Items.BLUE_DYE, 3);
        // The dye takes one item from the stack and one water level, and turns the remaining water
        // blue.
        use(w, dye);
        assertEquals(DyeColor.BLUE, be.getDyeColor());
        assertEquals(2, dye.getCount());
        assertEquals(2, fill(w));

        ItemStack helmet = new ItemStack(Items.LEATHER_HELMET);
        // Each dyed leather piece uses a level. The boots use the last one and leave an empty
        // cauldron.
        use(w, helmet);
        assertEquals(new DyedItemColor(DyeColor.BLUE.getTextureDiffuseColor()), helmet.get(DataComponents.DYED_COLOR));
        assertEquals(1, fill(w));
        use(w, new ItemStack(Items.LEATHER_BOOTS));
        assertTrue(w.level.getBlockState(POS).is(Blocks.CAULDRON));

        // Washing in plain water removes the dye component without using a level: the bottle
        // afterwards takes the fill from 2 to 1.
        cauldron(w, 2, Blocks.AIR);
        use(w, helmet);
        assertFalse(helmet.has(DataComponents.DYED_COLOR));
        use(w, new ItemStack(Items.GLASS_BOTTLE));
        assertEquals(1, fill(w));
        assertTrue(taken(w, Items.POTION).get(DataComponents.POTION_CONTENTS).is(Potions.WATER));
    }

    @Test
    void theStateSurvivesSaveAndLoadAndGoesOutInTheUpdateTag() {
        MvoTestWorld w = MvoTestWorld.start();
        MvoCauldronBlockEntity be = cauldron(w, 3, Blocks.FIRE);
        // Two foods over fire put the cauldron in SOUP mode. The setters then fill every other
        // saved field, so the round trip covers all of them.
        use(w, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        use(w, new ItemStack(Items.CARROT));
        be.snapshotSoup();
        be.setDyeColor(DyeColor.LIME);
        be.setPotionStage(PotionStage.AWKWARD);
        be.setPotionResult(potion(MvoMobsPotions.ECHO));
        be.setPotionExtraItem(new ItemStack(MvoMobsItems.BAT_WING));
        var saved = be.saveWithoutMetadata(RegistryAccess.BUILT_IN);

        MvoCauldronBlockEntity loaded = new MvoCauldronBlockEntity(POS, be.getBlockState());
        loaded.loadWithComponents(saved, RegistryAccess.BUILT_IN);
        assertEquals(Mode.SOUP, loaded.getMode());
        assertEquals(DyeColor.LIME, loaded.getDyeColor());
        assertEquals(List.of("enchanted_golden_apple", "carrot"), loaded.getSoupItems().stream()
                .map(s -> s.getItem().toString().replace("minecraft:", "")).toList());
        assertEquals(2, loaded.getSoupSnapshot().size());
        assertEquals(0xFFEB7A, loaded.getSpecialColor());
        assertTrue(loaded.isSpecialGlow());
        assertEquals(PotionStage.AWKWARD, loaded.getPotionStage());
        assertTrue(loaded.getPotionResult().get(DataComponents.POTION_CONTENTS).is(MvoMobsPotions.ECHO));
        assertTrue(loaded.getPotionExtraItem().is(MvoMobsItems.BAT_WING));
        // Saving the loaded entity reproduces the tag exactly, and the update tag sent to clients
        // is that same tag.
        assertEquals(saved, loaded.saveWithoutMetadata(RegistryAccess.BUILT_IN));
        assertEquals(saved, be.getUpdateTag(RegistryAccess.BUILT_IN));
    }

    @Test
    void theTintFollowsTheCauldronAndTheRendererFloatsTheSoupItems() {
        MvoTestWorld w = MvoTestWorld.start();
        MvoCauldronBlockEntity be = cauldron(w, 3, Blocks.FIRE);
        // Tint order as traced: plain water shows the water colour, and a dye overrides it. A
        // special colour overrides the dye, and a ready soup keeps the special colour. With the
        // special colour cleared to -1, a ready soup shows brown (0x8B5A2B).
        BlockColors colors = BlockColors.createDefault();
        java.util.function.IntSupplier tint =
                () -> colors.getColor(w.level.getBlockState(POS), w.level::getBlockEntity, POS, 0);
        assertEquals(BlockColors.WATER, tint.getAsInt());
        be.setDyeColor(DyeColor.RED);
        assertEquals(DyeColor.RED.getTextureDiffuseColor(), tint.getAsInt());
        be.setSpecialColor(0x123456);
        assertEquals(0x123456, tint.getAsInt());
        be.setSoupReady(true);
        assertEquals(0x123456, tint.getAsInt());
        be.setSpecialColor(-1);
        assertEquals(0x8B5A2B, tint.getAsInt());
        // resetToWater returns the cauldron to plain water, so the three foods below go in as
        // fresh soup ingredients over the fire.
        be.resetToWater();

        for (Item food : List.of(Items.APPLE, Items.BREAD, Items.BEEF)) use(w, new ItemStack(food));
        // The renderer is fetched from Fabric's registry for the mod's block entity type. The
        // casts restore the generic types that the registry lookup loses.
        @SuppressWarnings("unchecked")
        BlockEntityRenderer<MvoCauldronBlockEntity, MvoCauldronRenderState> renderer =
                (BlockEntityRenderer<MvoCauldronBlockEntity, MvoCauldronRenderState>) (Object)
                        BlockEntityRendererRegistry.get(MvoMobsBlockEntities.CAULDRON).create(
                                new BlockEntityRendererProvider.Context(new EntityModelSet(), new ItemModelResolver(), null));
        MvoCauldronRenderState state = renderer.createRenderState();
        renderer.extractRenderState(be, state, 0f, Vec3.ZERO, null);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());

        // There is one item submission per ingredient, in insertion order. Each lies 0.18 from the
        // block centre in x and z, so the items float on a circle around the middle of the water.
        assertEquals(List.of(Items.APPLE, Items.BREAD, Items.BEEF), collector.submissions().stream()
                .map(s -> ((ItemStack) s.submitted()).getItem()).toList());
        for (SubmitNodeCollector.Submission s : collector.submissions()) {
            Vector3f at = s.pose().getTranslation(new Vector3f());
            assertEquals(0.18, Math.hypot(at.x - 0.5, at.z - 0.5), 1e-4);
        }
        assertNotNull(collector.submissions().get(0).pose());
    }
}
