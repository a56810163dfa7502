/*
 * Tests the farming additions. Haunted soil ages nether wart by day and bone-meals crops at night.
 * Haunted farmland gives the crop above it a random tick at night. Ripe potatoes, carrots and
 * beetroots sometimes drop a spoiled variant, and spoiled foods feed and harm. Goat milk cures
 * effects and passes on the milked goat's effect, and pitcher pods are eaten for Haste. Each test
 * calls start for a fresh world with the player fixed at height 64 next to the blocks it uses.
 * Outcomes are read from block states, food level, effects, sounds, particles, drops and the
 * haunted_harvest advancement. Set seeds and day times pick the random rolls and the day or night
 * case.
 */
package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.block.MvoMobsBlocks;
import net.selnotro.mobs.item.MvoMobsItems;

/** Haunted soil and farmland, rotten drops, spoiled foods, goat milk and pitcher pods. */
class FarmingTest {

    /**
     * Turns off gravity and places the player at (0, 64, 0), so the player stays put at the height
     * of the blocks the tests use and within reach of them.
     */
    private static MvoTestWorld start() {
        MvoTestWorld w = MvoTestWorld.start();
        w.player.setNoGravity(true);
        w.player.setPos(0, 64, 0);
        return w;
    }

    /**
     * Reads whether the haunted_harvest advancement is done, the sign that a haunted soil use
     * succeeded.
     */
    private static boolean harvested(MvoTestWorld w) {
        return w.player.getAdvancements().isDone(Identifier.parse("mvo_mobs:husbandry/haunted_harvest"));
    }

    /**
     * At day time 6000, haunted soil lifts wart from age 2 to 3 and uses one of the two soil
     * items. It grants the advancement and gives soul fire flame particles and the soul escape
     * sound. A second use on the now-ripe wart returns PASS and uses nothing.
     */
    @Test
    void hauntedSoilAgesWartByDayAndPassesRipeWart() {
        MvoTestWorld w = start();
        BlockPos wart = new BlockPos(0, 64, 2);
        w.level.setBlock(wart, Blocks.NETHER_WART.defaultBlockState().setValue(NetherWartBlock.AGE, 2), 3);
        w.level.setDayTime(6000);
        ItemStack soil = w.hold(new ItemStack(MvoMobsItems.HAUNTED_SOIL, 2));

        assertEquals(InteractionResult.SUCCESS, w.useOn(wart, Direction.UP));
        assertEquals(3, w.level.getBlockState(wart).getValue(NetherWartBlock.AGE));
        assertEquals(1, soil.getCount());
        assertTrue(harvested(w));
        assertTrue(w.particles(ParticleTypes.SOUL_FIRE_FLAME) > 0);
        assertTrue(w.level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.SOUL_ESCAPE.value()));

        assertEquals(InteractionResult.PASS, w.useOn(wart, Direction.UP));
        assertEquals(1, soil.getCount());
    }

    /**
     * Day time 2×24000+23001 is 23001 into the third day, which counts as day: the use fails, the
     * crop stays at age 0 and nothing is used. At 23000 into the day it counts as night. Two bone
     * meals, each growing 2 under the seed, take the wheat from 0 to 4. The creative player keeps
     * both soil items.
     */
    @Test
    void hauntedSoilBonemealsACropTwiceAtNightOnlyAndCreativeKeepsIt() {
        MvoTestWorld w = start();
        BlockPos crop = new BlockPos(0, 64, 2);
        w.level.setBlock(crop, Blocks.WHEAT.defaultBlockState(), 3);
        ItemStack soil = w.hold(new ItemStack(MvoMobsItems.HAUNTED_SOIL, 2));

        w.level.setDayTime(2 * 24000 + 23001);
        assertEquals(InteractionResult.FAIL, w.useOn(crop, Direction.UP));
        assertEquals(0, w.level.getBlockState(crop).getValue(CropBlock.AGE));
        assertEquals(2, soil.getCount());
        assertFalse(harvested(w));

        w.player.getAbilities().instabuild = true;
        w.level.setDayTime(2 * 24000 + 23000);
        w.level.getRandom().setSeed(4097); // each bone meal rolls its least growth, 2
        assertEquals(InteractionResult.SUCCESS, w.useOn(crop, Direction.UP));
        assertEquals(4, w.level.getBlockState(crop).getValue(CropBlock.AGE));
        assertEquals(2, soil.getCount());
        assertTrue(harvested(w));
        assertTrue(w.particles(ParticleTypes.SOUL) > 0);
        assertTrue(w.level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.SOUL_SAND_PLACE));
    }

    @Test
    void hauntedFarmlandGivesTheCropAboveARandomTickAtNight() {
        MvoTestWorld w = start();
        BlockPos farmland = new BlockPos(3, 63, 3);
        BlockPos crop = farmland.above();
        w.level.setBlock(farmland, MvoMobsBlocks.HAUNTED_FARMLAND.defaultBlockState(), 3);
        w.level.setBlock(crop, Blocks.CARROTS.defaultBlockState(), 3);

        w.level.setDayTime(18000);
        w.level.getBlockState(farmland).randomTick(w.level, farmland, w.level.getRandom());
        assertEquals(1, w.level.getBlockState(crop).getValue(CropBlock.AGE));

        w.level.setDayTime(6000);
        w.level.getBlockState(farmland).randomTick(w.level, farmland, w.level.getRandom());
        assertEquals(1, w.level.getBlockState(crop).getValue(CropBlock.AGE));
    }

    /**
     * Searches exactly the one-block box at pos, so only items centred on that block are counted.
     */
    private static List<ItemEntity> dropsAt(MvoTestWorld w, BlockPos pos) {
        return w.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos));
    }

    /**
     * For each ripe crop, the seed makes the first roll 0.035. The only item in the block's box is
     * then the spoiled variant, dropped at the block's centre in x and z. Each drop is discarded
     * so the next crop's count starts at zero. Since the seed is reset every time, Map.of's
     * iteration order does not matter.
     */
    @Test
    void breakingARipeCropSometimesDropsItsSpoiledVariant() {
        MvoTestWorld w = start();
        BlockPos pos = new BlockPos(2, 64, 2);
        Map<Block, Item> spoiled = Map.of(Blocks.POTATOES, Items.POISONOUS_POTATO,
                Blocks.CARROTS, MvoMobsItems.ROTTEN_CARROT, Blocks.BEETROOTS, MvoMobsItems.SPOILED_BEETROOT);
        spoiled.forEach((block, item) -> {
            CropBlock crop = (CropBlock) block;
            w.level.setBlock(pos, crop.getStateForAge(crop.getMaxAge()), 3);
            w.level.getRandom().setSeed(109703); // first roll 0.035
            assertTrue(w.player.gameMode.destroyBlock(pos));
            List<ItemEntity> drops = dropsAt(w, pos);
            assertEquals(1, drops.size(), block.toString());
            assertTrue(drops.get(0).getItem().is(item));
            assertEquals(pos.getX() + 0.5, drops.get(0).getX());
            assertEquals(pos.getZ() + 0.5, drops.get(0).getZ());
            drops.get(0).discard();
        });

        // An unlucky roll, and an unripe crop however lucky, drop nothing extra.
        w.level.setBlock(pos, ((CropBlock) Blocks.CARROTS).getStateForAge(7), 3);
        // Age 7 is ripe for carrots, but this seed's first roll of 0.73 is too high. The age-6
        // carrots under the lucky seed are still unripe, so the single emptiness check covers both
        // cases.
        w.level.getRandom().setSeed(0); // first roll 0.73
        w.player.gameMode.destroyBlock(pos);
        w.level.setBlock(pos, ((CropBlock) Blocks.CARROTS).getStateForAge(6), 3);
        w.level.getRandom().setSeed(109703);
        w.player.gameMode.destroyBlock(pos);
        assertTrue(dropsAt(w, pos).isEmpty());
    }

    /**
     * Starting from food 10, each spoiled food adds exactly 1. The rotten carrot gives Blindness
     * for 160 ticks at amplifier 0, and the spoiled beetroot gives Slowness for 240 ticks at
     * amplifier 1.
     */
    @Test
    void eatingSpoiledFoodsFeedsOneAndHarms() {
        MvoTestWorld w = start();
        w.player.getFoodData().setFoodLevel(10);

        w.consume(new ItemStack(MvoMobsItems.ROTTEN_CARROT));
        assertEquals(11, w.player.getFoodData().getFoodLevel());
        MobEffectInstance blind = w.player.getEffect(MobEffects.BLINDNESS);
        assertEquals(160, blind.getDuration());
        assertEquals(0, blind.getAmplifier());

        w.consume(new ItemStack(MvoMobsItems.SPOILED_BEETROOT));
        assertEquals(12, w.player.getFoodData().getFoodLevel());
        MobEffectInstance slow = w.player.getEffect(MobEffects.SLOWNESS);
        assertEquals(240, slow.getDuration());
        assertEquals(1, slow.getAmplifier());
    }

    @Test
    void aComposterTakesEachSpoiledFoodAtChanceOne() {
        MvoTestWorld w = start();
        BlockPos composter = new BlockPos(0, 64, 2);
        w.level.setBlock(composter, Blocks.COMPOSTER.defaultBlockState(), 3);
        for (Item item : List.of(MvoMobsItems.ROTTEN_CARROT, MvoMobsItems.SPOILED_BEETROOT, Items.POISONOUS_POTATO)) {
            ItemStack stack = w.hold(new ItemStack(item, 2));
            assertEquals(InteractionResult.SUCCESS, w.useOn(composter, Direction.UP));
            assertEquals(1, stack.getCount());
        }
        assertEquals(3, w.level.getBlockState(composter).getValue(ComposterBlock.LEVEL));
    }

    /**
     * The bucket becomes goat milk in the hand, and no plain milk or empty bucket is left in the
     * inventory.
     */
    @Test
    void milkingAGoatGivesGoatMilkThatCuresRegeneratesAndPassesOnItsEffect() {
        MvoTestWorld w = start();
        Goat goat = w.spawn(new Goat(EntityType.GOAT, w.level), 1.5, 64, 0);
        goat.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 300, 0));
        w.hold(new ItemStack(Items.BUCKET));
        assertEquals(InteractionResult.SUCCESS, w.interact(goat));
        assertTrue(w.player.getMainHandItem().is(MvoMobsItems.GOAT_MILK_BUCKET));
        assertFalse(w.player.getInventory().hasAnyMatching(s -> s.is(Items.MILK_BUCKET) || s.is(Items.BUCKET)));

        // Milk of a goat with no effect passes on none, though the other goat's effect is stored.
        ItemStack goatMilk = w.player.getMainHandItem();
        w.hold(new ItemStack(Items.BUCKET));
        // This second goat has no effect, so drinking its milk gives no Fire Resistance, even
        // though the first bucket stored one.
        w.interact(w.spawn(new Goat(EntityType.GOAT, w.level), -1.5, 64, 0));
        w.consume(w.player.getMainHandItem());
        assertFalse(w.player.hasEffect(MobEffects.FIRE_RESISTANCE));
        w.hold(goatMilk);

        w.player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 600, 0));
        w.player.getFoodData().setFoodLevel(10);
        // Drinking takes 32 ticks. It clears Night Vision, adds Regeneration for 160 ticks at
        // amplifier 0, raises food from 10 to 12 and returns a bucket. It also passes on Fire
        // Resistance with the 300 ticks the goat had when milked.
        assertEquals(InteractionResult.CONSUME, w.use());
        w.tick(32);
        assertFalse(w.player.hasEffect(MobEffects.NIGHT_VISION));
        MobEffectInstance regen = w.player.getEffect(MobEffects.REGENERATION);
        assertEquals(160, regen.getDuration());
        assertEquals(0, regen.getAmplifier());
        assertEquals(300, w.player.getEffect(MobEffects.FIRE_RESISTANCE).getDuration());
        assertEquals(12, w.player.getFoodData().getFoodLevel());
        assertTrue(w.player.getMainHandItem().is(Items.BUCKET));

        // With no room left, the goat milk is dropped at the player.
        w.fillInventory();
        // Two buckets are held so the filled one cannot just replace the stack; with the inventory
        // also full, it has to drop at the player.
        w.hold(new ItemStack(Items.BUCKET, 2));
        w.interact(goat);
        assertTrue(w.droppedNearPlayer(MvoMobsItems.GOAT_MILK_BUCKET));
    }

    @Test
    void eatingPitcherPodsGivesHaste() {
        MvoTestWorld w = start();
        ItemStack pods = w.hold(new ItemStack(Items.PITCHER_POD, 2));
        assertEquals(InteractionResult.CONSUME, w.use());
        assertEquals(ItemUseAnimation.EAT, w.player.getUseItem().getUseAnimation());
        w.tick(31);
        assertFalse(w.player.hasEffect(MobEffects.HASTE));
        w.tick(1);
        MobEffectInstance haste = w.player.getEffect(MobEffects.HASTE);
        assertEquals(200, haste.getDuration());
        assertEquals(0, haste.getAmplifier());
        assertTrue(w.player.hasEffect(MobEffects.SATURATION));
        assertEquals(1, pods.getCount());
        assertTrue(w.level.particles.stream().anyMatch(p -> p.what() instanceof ItemStack s && s.is(Items.PITCHER_POD)));

        w.player.removeAllEffects();
        w.player.getFoodData().setFoodLevel(10);
        w.consume(new ItemStack(MvoMobsItems.PITCHER_POD));
        assertEquals(14, w.player.getFoodData().getFoodLevel());
        assertEquals(200, w.player.getEffect(MobEffects.HASTE).getDuration());
    }

    @Test
    void aCreativePlayerKeepsItsBucketGoatMilkAndPitcherPod() {
        MvoTestWorld w = start();
        w.player.getAbilities().instabuild = true;
        Goat goat = w.spawn(new Goat(EntityType.GOAT, w.level), 1.5, 64, 0);
        ItemStack bucket = w.hold(new ItemStack(Items.BUCKET));
        w.interact(goat);
        assertEquals(1, bucket.getCount());
        assertTrue(w.player.getInventory().hasAnyMatching(s -> s.is(MvoMobsItems.GOAT_MILK_BUCKET)));

        w.consume(new ItemStack(MvoMobsItems.GOAT_MILK_BUCKET));
        assertTrue(w.player.getMainHandItem().is(MvoMobsItems.GOAT_MILK_BUCKET));
        assertTrue(w.player.hasEffect(MobEffects.REGENERATION));

        w.consume(new ItemStack(Items.PITCHER_POD));
        assertTrue(w.player.getMainHandItem().is(Items.PITCHER_POD));
        assertTrue(w.player.hasEffect(MobEffects.HASTE));
    }
}
