/*
 * Checks the mod's polar bear behaviour in a live world: taming a cub with fish, breeding driven
 * by fish, the owner's heal, sit and mount clicks, ridden steering and wall impacts, the jump-key
 * dash and its fatigue, the tamed bear's AI and target guard, combat boosts and cleave damage, and
 * saving. Each test builds its own world through world() and makes bears with bear() or tamed().
 * It then reads the static per-UUID maps in PolarBearState (tameOwners, breedPairs, sitting,
 * fishFed) directly as the observable state. Because those maps are keyed by UUID, the save test
 * removes its entries itself before loading, so the loaded values can only come from the tag.
 */
package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.entity.MvoMobsEntities;
import net.selnotro.mobs.entity.ScarecrowEntity;

/** Polar bears: taming, breeding, the owner's clicks, riding, the dash, the tamed AI, combat and saving. */
class PolarBearTest {

    /** A fresh world with a stone floor under y = 0, so mobs stand and walk. */
    private static MvoTestWorld world() {
        MvoTestWorld w = MvoTestWorld.start();
        // The stone layer covers x −30 to 80, which includes x 70 where the sitting test moves a
        // bear. Bears are spawned at y 0, standing on this layer.
        w.fill(-30, -1, -30, 80, -1, 30, Blocks.STONE);
        return w;
    }

    private static PolarBear bear(MvoTestWorld w, double x, double z, boolean baby) {
        PolarBear b = new PolarBear(EntityType.POLAR_BEAR, w.level);
        // The baby flag is set before spawning, so the entity enters the level already as a cub.
        if (baby) b.setBaby(true);
        return w.spawn(b, x, 0, z);
    }

    /** A bear tamed by the world's player as a cub with two fish, grown up when adult is asked. */
    private static PolarBear tamed(MvoTestWorld w, double x, double z, boolean baby) {
        // The two fish clicks repeat the taming shown in twoFishTameACubAndCalmItsParents. An
        // adult is made by clearing the baby flag after taming.
        PolarBear b = bear(w, x, z, true);
        w.hold(new ItemStack(Items.COD, 2));
        w.interact(b);
        w.interact(b);
        if (!baby) b.setBaby(false);
        // Emptying the hand turns later interact calls into empty-hand clicks, which mount the
        // bear for its owner.
        w.hold(ItemStack.EMPTY);
        return b;
    }

    private static <T extends net.minecraft.world.entity.Entity> T add(MvoTestWorld w, T e, double x, double z) {
        return w.spawn(e, x, 0, z);
    }

    /** The owner's tamed animal: a plain tamable one, built on the goat's type for its attributes. */
    @SuppressWarnings("unchecked")
    private static EntityType<? extends TamableAnimal> goatType() {
        // GOAT's type parameter is not a TamableAnimal, so the cast passes through the wildcard
        // type. The result only feeds the anonymous TamableAnimal in the guard test.
        return (EntityType<? extends TamableAnimal>) (EntityType<?>) EntityType.GOAT;
    }

    @Test
    void twoFishTameACubAndCalmItsParents() {
        MvoTestWorld w = world();
        PolarBear cub = bear(w, 3, 0, true);
        PolarBear parent = bear(w, 6, 0, false);
        // The parent is made hostile first, so the test can see taming clear its target.
        parent.setTarget(w.player);
        ItemStack fish = w.hold(new ItemStack(Items.SALMON, 3));

        assertEquals(InteractionResult.SUCCESS, w.interact(cub));
        // The first fish only counts. Ownership is recorded on the second, and the parent keeps
        // its target until then.
        assertFalse(PolarBearState.tameOwners.containsKey(cub.getUUID()));
        assertSame(w.player, parent.getTarget());
        assertEquals(InteractionResult.SUCCESS, w.interact(cub));
        assertEquals(w.player.getUUID(), PolarBearState.tameOwners.get(cub.getUUID()));
        assertNull(parent.getTarget());
        // Three salmon minus the two fed leaves 1.
        assertEquals(1, fish.getCount());

        // Once the cub is tamed, another fish gets CONSUME and nothing is taken from the stack.
        assertEquals(InteractionResult.CONSUME, w.interact(cub));
        assertEquals(1, fish.getCount());
    }

    @Test
    void fishBringLoveThenAPairWalksTogetherAndACubIsBorn() {
        MvoTestWorld w = world();
        PolarBear a = bear(w, 0, 5, false);
        PolarBear b = bear(w, 12, 5, false);
        w.hold(new ItemStack(Items.COD, 64));
        for (PolarBear bear : List.of(a, b)) {
            int fed = 0;
            // Feeding stops at love or at 7 fish. The assertion then requires each bear to have
            // needed between 3 and 6.
            while (!bear.isInLove() && fed < 7) { w.interact(bear); fed++; }
            assertTrue(fed >= 3 && fed <= 6, "fish needed: " + fed);
        }
        // The two bears fed into love are paired in both directions.
        assertEquals(b.getUUID(), PolarBearState.breedPairs.get(a.getUUID()));
        assertEquals(a.getUUID(), PolarBearState.breedPairs.get(b.getUUID()));
        int left = w.player.getMainHandItem().getCount();
        // A bear already in love takes no more fish: the click returns CONSUME and the stack is
        // unchanged.
        assertEquals(InteractionResult.CONSUME, w.interact(a));
        assertEquals(left, w.player.getMainHandItem().getCount());
        // While the bear is breeding, setTarget on a player does not stick.
        a.setTarget(w.player);
        assertNull(a.getTarget(), "breeding grace spares players");

        // 60 ticks bring the pair within 3 blocks. 220 more (280 in all) leave exactly one cub
        // within 8 blocks and remove the pair entry.
        w.tick(60);
        assertTrue(a.distanceTo(b) <= 3.0, "paired bears walked together: " + a.distanceTo(b));
        w.tick(220);
        List<PolarBear> cubs = w.level.getEntitiesOfClass(PolarBear.class, a.getBoundingBox().inflate(8), PolarBear::isBaby);
        assertEquals(1, cubs.size());
        assertFalse(PolarBearState.breedPairs.containsKey(a.getUUID()));
        // After breeding, b refuses fish, which the message ties to a ten-minute feed cooldown.
        assertEquals(InteractionResult.CONSUME, w.interact(b), "ten-minute feed cooldown");
    }

    @Test
    void theOwnerHealsSitsAndMountsItsBear() {
        MvoTestWorld w = world();
        PolarBear bear = tamed(w, 2, 0, false);
        // Worked numbers: 10 damage, then one tropical fish leaves max − 6. So a fish heals 4, and
        // one of the two fish is used.
        bear.hurtServer(w.level, w.level.damageSources().generic(), 10f);
        ItemStack fish = w.hold(new ItemStack(Items.TROPICAL_FISH, 2));
        w.interact(bear);
        assertEquals(bear.getMaxHealth() - 6f, bear.getHealth());
        assertEquals(1, fish.getCount());

        w.hold(ItemStack.EMPTY);
        // Sneaking with an empty hand toggles sitting on and then off. The last chat line confirms
        // the resting state.
        w.player.setShiftKeyDown(true);
        w.interact(bear);
        assertTrue(PolarBearState.sitting.get(bear.getUUID()));
        assertEquals("§7Bear is now resting.", w.player.messages.get(w.player.messages.size() - 1).getString());
        w.interact(bear);
        assertFalse(PolarBearState.sitting.get(bear.getUUID()));
        w.player.setShiftKeyDown(false);

        // Without sneaking, the owner's empty-hand click mounts the bear, and the owner becomes
        // the controlling passenger.
        w.interact(bear);
        assertSame(bear, w.player.getVehicle());
        assertSame(w.player, bear.getControllingPassenger());
        // A second rider is refused, and a wild bear takes no rider at all.
        assertFalse(new Zombie(EntityType.ZOMBIE, w.level).startRiding(bear), "one rider at a time");
        PolarBear wild = bear(w, -4, 0, false);
        w.player.stopRiding();
        assertFalse(w.player.startRiding(wild), "wild bears take no rider");
    }

    @Test
    void theRiderSteersWithPenaltiesAndTheBearTurnsWithIt() {
        MvoTestWorld w = world();
        PolarBear bear = tamed(w, 2, 0, false);
        // Mounts the bear and lets it settle for 5 ticks before one tick of ridden movement is
        // measured.
        w.interact(bear);
        w.tick(5);
        Vec3 from = bear.position();
        w.player.zza = -1f;
        w.player.xxa = 1f;
        w.tick(1);
        // strafe 1 -> 0.25, reverse -1 -> -0.4, at 0.65 of 0.25 movement speed, through ground friction
        double k = 0.25 * 0.65 * (1 - 0.6 * 0.91);
        Vec3 moved = bear.position().subtract(from);
        // Worked: k = 0.25 × 0.65 × 0.454 ≈ 0.07378. So x moves about 0.01844 and z about −0.02951
        // in that tick.
        assertEquals(0.25 * k, moved.x, 1e-6);
        assertEquals(-0.4 * k, moved.z, 1e-6);

        // Turning the rider sets both the bear's yaw and its body yaw to 90 within the next tick.
        w.player.setYRot(90f);
        w.tick(1);
        assertEquals(90f, bear.getYRot());
        assertEquals(90f, bear.yBodyRot);

        // Thrown into a wall at an angle: the bear is hurt by 8 times its sliding speed, the rider thrown off above 4.
        w.player.zza = 0f;
        w.player.xxa = 0f;
        // A stone wall 1.5 blocks east of the bear, spanning z −5 to 5, stops its x motion. The 20
        // ticks let the bear come to rest before the push.
        for (int z = -5; z <= 5; z++) w.level.setBlock(BlockPos.containing(bear.getX() + 1.5, 0, z), Blocks.STONE.defaultBlockState(), 3);
        w.tick(20);
        float health = bear.getHealth();
        bear.setDeltaMovement(0.9, 0, 0.9);
        w.tick(1);
        // Worked: 0.9 × 0.6 × 0.91 = 0.4914 sliding speed, and × 8 that is about 3.93 damage. That
        // is under 4, so the rider stays on.
        assertEquals(health - 8 * 0.9 * 0.6 * 0.91, bear.getHealth(), 1e-3);
        assertSame(bear, w.player.getVehicle());
        w.tick(5);
        // At 0.95 the damage is 8 × 0.95 × 0.546 ≈ 4.15, which passes 4, so the rider is thrown
        // off.
        bear.setDeltaMovement(0.95, 0, 0.95);
        w.tick(1);
        assertNull(w.player.getVehicle());
    }

    @Test
    void holdingAndReleasingJumpDashesOnceThenFatigues() {
        MvoTestWorld w = world();
        PolarBear bear = tamed(w, 0, 0, false);
        // Mounts the tamed bear. The zombie stands 3 ahead in z, and the scarecrow stands at (1,
        // 2) beside the dash path.
        w.interact(bear);
        Zombie zombie = add(w, new Zombie(EntityType.ZOMBIE, w.level), 0, 3);
        ScarecrowEntity scarecrow = add(w, new ScarecrowEntity(MvoMobsEntities.SCARECROW, w.level), 1, 2);
        w.tick(3);
        float zombieHealth = zombie.getHealth();
        double zombieZ = zombie.getZ();
        // The dash is driven by the client's jump key, held down across ticks.
        var jump = Minecraft.getInstance().options.keyJump;

        jump.setDown(true);
        // Held for 3 ticks and then released, the key stays under the 5-tick threshold, so nothing
        // reaches the zombie.
        w.tick(3);
        jump.setDown(false);
        w.tick(2);
        assertEquals(zombieHealth, zombie.getHealth(), "a tap under 5 ticks sends no dash");
        jump.setDown(true);
        w.tick(20);
        // After 20 ticks held, the pending jump scale reads 0.5.
        assertEquals(0.5f, ((PlayerRideableJumping) bear).getPlayerJumpPendingScale(0), 1e-6);
        jump.setDown(false);
        w.tick(2);
        // The released dash deals 8 to the zombie and knocks it more than 1 block in z. The
        // scarecrow and the rider are untouched, and the bear lunges past z 1.5.
        assertEquals(zombieHealth - 8f, zombie.getHealth());
        assertTrue(zombie.getZ() > zombieZ + 1, "knocked back: " + (zombie.getZ() - zombieZ));
        assertEquals(scarecrow.getMaxHealth(), scarecrow.getHealth());
        assertEquals(w.player.getMaxHealth(), w.player.getHealth());
        assertTrue(bear.getZ() > 1.5, "lunged forward: " + bear.getZ());
        // After the dash, movement speed drops to 0.6 of 0.25, that is 0.15, the fatigue state.
        assertEquals(0.25 * 0.6, bear.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);

        w.tick(20);
        jump.setDown(true);
        // 20 ticks later, a 6-tick hold, over the threshold, still gives no damage and no lunge,
        // because the bear is fatigued.
        w.tick(6);
        jump.setDown(false);
        double z = bear.getZ();
        w.tick(2);
        assertEquals(zombieHealth - 8f, zombie.getHealth(), "a fatigued bear refuses the dash");
        assertEquals(z, bear.getZ(), 1e-3);

        // Fatigued, the ridden speed is also halved: 0.65 of 0.15.
        z = bear.getZ();
        w.player.zza = 1f;
        w.tick(1);
        w.player.zza = 0f;
        // Worked: 0.15 × 0.65 × 0.5 × 0.454 ≈ 0.02213 blocks moved in the tick.
        assertEquals(0.15 * 0.65 * 0.5 * (1 - 0.6 * 0.91), bear.getZ() - z, 1e-4);

        w.tick(60);
        // 60 more ticks restore the speed to 0.25, which ends the fatigue.
        assertEquals(0.25, bear.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
    }

    @Test
    void aTamedBearSitsFollowsTeleportsAndGuardsItsTarget() {
        MvoTestWorld w = world();
        // The bear is tamed at x 20, sat down, moved to x 70 with x motion, and given a zombie
        // target 1.5 blocks away.
        PolarBear bear = tamed(w, 20, 0, false);
        w.player.setShiftKeyDown(true);
        w.interact(bear);
        bear.setPos(70, 0, 0);
        bear.setDeltaMovement(0.5, 0, 0);
        Zombie foe = add(w, new Zombie(EntityType.ZOMBIE, w.level), 71.5, 0);
        bear.setTarget(foe);
        w.tick(40);
        // Over 40 ticks the sitting bear does not drift from x 70, does not harm the zombie, and
        // drops the target.
        assertEquals(70, bear.getX(), 1e-9, "a sitting bear stays put");
        assertEquals(foe.getMaxHealth(), foe.getHealth(), "and does not fight");
        assertNull(bear.getTarget(), "it lets go of its target");
        foe.discard();
        // The bear stands up again, with the owner still sneaking. 20 ticks bring it within 2 of
        // the owner, which the message ties to teleporting beyond 64.
        w.interact(bear);
        w.player.setShiftKeyDown(false);
        w.tick(20);
        assertTrue(bear.distanceTo(w.player) < 2, "teleported to its owner beyond 64");
        // At x 20 the bear is within that range, so it walks instead: its navigation targets the
        // owner and its x shrinks.
        bear.setPos(20, 0, 0);
        w.tick(30);
        assertSame(w.player, bear.getNavigation().getTargetEntity());
        assertTrue(bear.getX() < 20);

        // A tamed cub grows 20 ticks a second over its own ageing and follows its owner, not a parent.
        PolarBear cub = tamed(w, -10, 0, true);
        bear(w, -15, 0, false);
        int age = cub.getAge();
        w.tick(25);
        // Worked: 25 ticks of natural ageing plus one 20-tick bonus give age + 45.
        assertEquals(age + 25 + 20, cub.getAge());
        // The wild adult at x −15 does not become the cub's follow target.
        assertSame(w.player, cub.getNavigation().getTargetEntity());

        // It takes on mobs that target its owner, and the fights of the owner's tamed animals.
        bear.setPos(4, 0, 0);
        Zombie zombie = add(w, new Zombie(EntityType.ZOMBIE, w.level), 6, 6);
        // A zombie aiming at the owner becomes the bear's target within 20 ticks. Next, the
        // owner's tamed animal targets another zombie, and the bear joins that fight.
        zombie.setTarget(w.player);
        w.tick(20);
        assertSame(zombie, bear.getTarget());
        zombie.setTarget(null);
        Zombie other = add(w, new Zombie(EntityType.ZOMBIE, w.level), -8, 8);
        TamableAnimal wolf = add(w, new TamableAnimal(goatType(), w.level) { }, 3, 3);
        wolf.setTame(true, false);
        wolf.setOwner(w.player);
        wolf.setTarget(other);
        w.tick(20);
        assertSame(other, bear.getTarget());

        // The guard: a kept living mob target, and what a tamed bear never targets.
        bear.setTarget(null);
        // Clearing the target with null leaves the living zombie target in place.
        assertSame(other, bear.getTarget());
        HappyGhast ghast = add(w, new HappyGhast(EntityType.HAPPY_GHAST, w.level), 0, 20);
        ghast.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.LEATHER_HORSE_ARMOR));
        PolarBear otherCub = bear(w, 0, -20, true);
        // A random owner UUID makes otherCub a bear tamed by someone else.
        PolarBearState.tameOwners.put(otherCub.getUUID(), UUID.randomUUID());
        // Each candidate is refused and 'other' stays the target: the owner, another of the
        // owner's bears, otherCub, the owner's tamed animal, the ghast wearing a body item, and a
        // scarecrow. A zombie is then accepted.
        for (var refused : List.of(w.player, tamed(w, 0, -15, false), otherCub, wolf, ghast,
                add(w, new ScarecrowEntity(MvoMobsEntities.SCARECROW, w.level), 0, -25))) {
            bear.setTarget(refused);
            assertSame(other, bear.getTarget(), refused.toString());
        }
        bear.setTarget(zombie);
        assertSame(zombie, bear.getTarget());
    }

    @Test
    void theOwnersFightsDrawItsBearsAndTheirHitsCleave() {
        MvoTestWorld w = world();
        PolarBear bear = tamed(w, 3, 0, false);
        PolarBear cub = tamed(w, -3, 0, true);
        PolarBear far = tamed(w, 25, 0, false);
        PolarBear wild = bear(w, 0, 5, false);
        Zombie zombie = add(w, new Zombie(EntityType.ZOMBIE, w.level), 0, -3);
        // The owner's own arrow draws no bear and boosts none.
        w.player.hurtServer(w.level, w.level.damageSources().arrow(new Arrow(w.level, w.player, ItemStack.EMPTY, null), w.player), 1f);
        // After the owner's own arrow, attack damage stays at the base of 6.
        assertEquals(6.0, bear.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // A zombie hitting the owner draws the tamed adult and the cub. It does not draw the bear
        // 25 away or the wild one.
        zombie.doHurtTarget(w.level, w.player);
        assertSame(zombie, bear.getTarget());
        assertSame(zombie, cub.getTarget());
        assertNull(far.getTarget());
        assertNull(wild.getTarget());
        // While drawn, the adult's attack doubles from 6 to 12, and the cub reads 4.
        assertEquals(12.0, bear.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(4.0, cub.getAttributeValue(Attributes.ATTACK_DAMAGE));

        // A cub's head keeps level as it looks up at its target; an adult's does not.
        w.tick(2);
        assertEquals(0f, cub.getXRot());
        assertTrue(bear.getXRot() < 0f);
        // The cub is removed, so only the adult takes part in the cleave check below.
        cub.discard();

        Zombie struck = add(w, new Zombie(EntityType.ZOMBIE, w.level), 6, 2);
        // The owner's own melee hit on a zombie also draws the bear.
        w.player.gameMode.attack(struck);
        assertSame(struck, bear.getTarget());

        // The bear's landed hit also hurts others within 2 of the target, sparing the owner, his other bears and scarecrows.
        Zombie near = add(w, new Zombie(EntityType.ZOMBIE, w.level), 7, 3);
        PolarBear mate = tamed(w, 8, 1, false);
        ScarecrowEntity scarecrow = add(w, new ScarecrowEntity(MvoMobsEntities.SCARECROW, w.level), 5, 3);
        // The owner stands at (6, 3), within 2 of the struck zombie at (6, 2), to show that the
        // cleave spares him.
        w.player.setPos(6, 0, 3);
        float struckHealth = struck.getHealth(), nearHealth = near.getHealth(), ownerHealth = w.player.getHealth();
        // Ticks up to 60 times, stopping as soon as the first landed hit changes the struck
        // zombie's health.
        for (int i = 0; i < 60 && struck.getHealth() == struckHealth; i++) w.tick(1);
        assertEquals(struckHealth - 12f, struck.getHealth());
        // The struck zombie loses the full 12, and the neighbour loses half of it, 6.
        assertEquals(nearHealth - 6f, near.getHealth());
        assertEquals(ownerHealth, w.player.getHealth());
        assertEquals(mate.getMaxHealth(), mate.getHealth());
        assertEquals(scarecrow.getMaxHealth(), scarecrow.getHealth());
    }

    @Test
    void ownerFishAndSittingAreSavedAndLoaded() {
        MvoTestWorld w = world();
        PolarBear bear = tamed(w, 2, 0, false);
        w.player.setShiftKeyDown(true);
        w.interact(bear);
        // Setting the fish count to 2 gives the save round trip a non-zero value to carry.
        PolarBearState.fishFed.put(bear.getUUID(), 2);
        CompoundTag tag = w.save(bear);
        // Clearing all three entries makes the later assertions depend only on what load reads
        // back from the tag.
        PolarBearState.tameOwners.remove(bear.getUUID());
        PolarBearState.fishFed.remove(bear.getUUID());
        PolarBearState.sitting.remove(bear.getUUID());

        PolarBear loaded = w.load(new PolarBear(EntityType.POLAR_BEAR, w.level), tag);
        assertEquals(bear.getUUID(), loaded.getUUID());
        assertEquals(w.player.getUUID(), PolarBearState.tameOwners.get(loaded.getUUID()));
        assertEquals(2, PolarBearState.fishFed.get(loaded.getUUID()));
        assertTrue(PolarBearState.sitting.get(loaded.getUUID()));
        // The owner is written to the tag under the key mvo_owner.
        assertNotEquals(null, tag.get("mvo_owner"));
    }
}
