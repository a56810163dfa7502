/*
 * Tests the mod's sonar pellet, blindness arrow, brewing mixes and echo potion, each by its
 * effects on a floating player and on zombies in an in-process test world. Every test calls the
 * local start(), which pins the player weightless at the origin, and zombie() places mobs at the
 * same height, so each spawn position is also its distance from the player. The arrow test calls
 * shoot() and then fly() in that order, because shoot() only finds arrows that are still in flight
 * near the player. Most effect durations are compared with a tolerance of one tick.
 */
package net.selnotro.mobs;

import static net.selnotro.mobs.MvoTestWorld.potion;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.effect.MvoMobsEffects;
import net.selnotro.mobs.entity.BlindnessArrowEntity;
import net.selnotro.mobs.item.MvoMobsItems;
import net.selnotro.mobs.item.MvoMobsPotions;

/** Sonar pellets, blindness arrows, the mod's brewing mixes and the echo effect. */
class SonarArrowPotionTest {

    /**
     * Turns gravity off and fixes the player at (0, 64, 0), so every distance in a test is
     * measured from a point that does not drift.
     */
    private static MvoTestWorld start() {
        MvoTestWorld w = MvoTestWorld.start();
        w.player.setNoGravity(true);
        w.player.setPos(0, 64, 0);
        return w;
    }

    /**
     * Puts the zombie at y 64, level with the player, with gravity off, so (x, z) is its exact
     * offset; for example (20, 0) is 20 blocks away.
     */
    private static Zombie zombie(MvoTestWorld w, double x, double z) {
        Zombie zombie = w.spawn(new Zombie(EntityType.ZOMBIE, w.level), x, 64, z);
        zombie.setNoGravity(true);
        return zombie;
    }

    /**
     * The light-up effects under test apply glowing, so the tests read "lit up" as this check.
     */
    private static boolean glows(LivingEntity e) {
        return e.hasEffect(MobEffects.GLOWING);
    }

    @Test
    void aSonarPelletBlindsTheEaterAndLightsUpOthersWithin24() {
        MvoTestWorld w = start();
        Zombie near = zombie(w, 20, 0);
        Zombie far = zombie(w, 30, 0);
        w.consume(new ItemStack(MvoMobsItems.SONAR_PELLET));
        assertEquals(60, w.player.getEffect(MobEffects.BLINDNESS).getDuration());
        assertFalse(glows(w.player));
        assertEquals(120, near.getEffect(MobEffects.GLOWING).getDuration(), 1);
        assertFalse(glows(far));
    }

    @Test
    void aBlindnessArrowBlindsWhatItStrikesLightsUpItsSurroundingsAndIsPickedUp() {
        MvoTestWorld w = start();
        // The target is 6 blocks ahead, and the other two stand 3 and 12 blocks from it, testing
        // the splash radius: the closer one glows without blindness and the farther one stays
        // dark. Two arrows are given because the bow fires twice.
        Zombie target = zombie(w, 0, 6);
        Zombie beside = zombie(w, 3, 6);
        Zombie far = zombie(w, 12, 6);
        w.hold(new ItemStack(Items.BOW));
        w.player.getInventory().add(new ItemStack(MvoMobsItems.BLINDNESS_ARROW, 2));

        w.player.setYRot(0); // towards +z, the target
        AbstractArrow arrow = shoot(w);
        fly(w, arrow);
        assertTrue(arrow.isRemoved());
        assertEquals(100, target.getEffect(MobEffects.BLINDNESS).getDuration(), 1);
        assertEquals(100, target.getEffect(MobEffects.GLOWING).getDuration(), 1);
        assertTrue(glows(beside));
        assertFalse(beside.hasEffect(MobEffects.BLINDNESS));
        assertFalse(glows(far));
        assertFalse(glows(w.player));

        // Into a wall behind the player: the wall is hit, the player near it glows, then takes the arrow back.
        for (int x = -1; x <= 1; x++) w.level.setBlock(new BlockPos(x, 65, -5), Blocks.STONE.defaultBlockState(), 3);
        // A yaw of 180 faces -z, toward the stone row just placed at z -5, so the second arrow
        // lodges in the wall 5 blocks behind the player's start.
        w.player.setYRot(180);
        arrow = shoot(w);
        fly(w, arrow);
        assertTrue(arrow.isInGround());
        // Saved and loaded by its id, as the world does, it comes back a blindness arrow.
        CompoundTag saved = w.save(arrow);
        // The entity type is looked up in the registry from the saved "id", so the reloaded arrow
        // is built the same way the world would build it.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(saved.getStringOr("id", "")));
        assertInstanceOf(BlindnessArrowEntity.class, w.load(type.create(w.level, EntitySpawnReason.LOAD), saved));
        assertTrue(glows(w.player));
        // Both arrows have now been fired, so none are left in the inventory until one is picked
        // up.
        assertFalse(w.player.getInventory().hasAnyMatching(s -> s.is(MvoMobsItems.BLINDNESS_ARROW)));
        // This moves the player right beside the lodged arrow, so one tick is enough for the
        // pickup; a count of 1 shows that only the arrow from the wall came back.
        w.player.setPos(arrow.getX(), arrow.getY() - 1, arrow.getZ() + 0.5);
        w.tick(1);
        assertTrue(arrow.isRemoved());
        assertTrue(w.player.getInventory().hasAnyMatching(s -> s.is(MvoMobsItems.BLINDNESS_ARROW) && s.getCount() == 1));
    }

    /** Draws the held bow for a full 20 ticks, lets go and returns the arrow it shot. */
    private static AbstractArrow shoot(MvoTestWorld w) {
        w.use();
        w.tick(20);
        w.player.releaseUsingItem();
        // The box reaches only 2 blocks around the player, and the filter drops arrows stuck in
        // the ground, so an earlier arrow in the wall is not counted and exactly one is expected.
        List<AbstractArrow> arrows = w.level.getEntitiesOfClass(AbstractArrow.class,
                new AABB(-2, 62, -2, 2, 68, 2), a -> !a.isInGround());
        assertEquals(1, arrows.size());
        return assertInstanceOf(BlindnessArrowEntity.class, arrows.get(0));
    }

    /** Ticks until the arrow has hit something. */
    private static void fly(MvoTestWorld w, AbstractArrow arrow) {
        // The loop is capped at 10 ticks so a miss cannot loop forever; callers then check
        // isRemoved or isInGround to tell which kind of hit happened.
        for (int i = 0; i < 10 && !arrow.isRemoved() && !arrow.isInGround(); i++) w.tick(1);
    }

    @Test
    void awkwardPotionsBrewIntoTheModsPotions() {
        MvoTestWorld w = start();
        PotionBrewing brewing = w.level.potionBrewing();
        List<Item> ingredients = List.of(MvoMobsItems.BAT_WING, MvoMobsItems.SONAR_PELLET, Items.POISONOUS_POTATO,
                MvoMobsItems.ROTTEN_CARROT, MvoMobsItems.SPOILED_BEETROOT);
        List<Holder<Potion>> potions = List.of(MvoMobsPotions.ECHO, MvoMobsPotions.PERCEPTION, MvoMobsPotions.NAUSEA,
                MvoMobsPotions.ROTTEN_BLINDNESS, MvoMobsPotions.SPOILED_SLOWNESS);
        // Each ingredient is paired by index with the potion it should brew from awkward, so the
        // two lists must keep the same order and length; the ingredient's name serves as the
        // failure message.
        for (int i = 0; i < ingredients.size(); i++) {
            ItemStack brewed = brewing.mix(new ItemStack(ingredients.get(i)), potion(Potions.AWKWARD));
            assertTrue(brewed.get(DataComponents.POTION_CONTENTS).is(potions.get(i)), ingredients.get(i).toString());
        }
    }

    @Test
    void drinkingEchoLightsUpOthersWithin32AtLevelOneAnd64BlindedAtLevelTwo() {
        MvoTestWorld w = start();
        // Zombies at 30, 50 and 75 test both radii: 30 is inside 32, 50 is inside 64 but outside
        // 32, and 75 is outside both.
        Zombie near = zombie(w, 30, 0);
        Zombie mid = zombie(w, 50, 0);
        Zombie far = zombie(w, 75, 0);

        // Perception gives echo at amplifier 0, which is the 32-block level, without blinding the
        // drinker.
        w.consume(potion(MvoMobsPotions.PERCEPTION));
        assertEquals(0, w.player.getEffect(MvoMobsEffects.ECHO).getAmplifier());
        assertEquals(120, near.getEffect(MobEffects.GLOWING).getDuration(), 1);
        assertFalse(glows(mid));
        assertFalse(w.player.hasEffect(MobEffects.BLINDNESS));
        assertFalse(glows(w.player));

        // Clearing the player's effects means the amplifier and blindness read next come only from
        // the second potion; the zombies keep their glow.
        w.player.removeAllEffects();
        w.consume(potion(MvoMobsPotions.ECHO));
        assertEquals(1, w.player.getEffect(MvoMobsEffects.ECHO).getAmplifier());
        assertTrue(glows(mid));
        assertFalse(glows(far));
        assertEquals(60, w.player.getEffect(MobEffects.BLINDNESS).getDuration());
    }
}
