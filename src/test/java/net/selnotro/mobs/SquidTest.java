/*
 * Tests the mod's squid and glow squid behaviour in fresh test worlds, most of them inside the
 * water pool built by pool(). dropped() adds up item stacks across one very large box, so it
 * counts drops anywhere in the test area. Behaviours that act on ticks divisible by 20 are
 * observed by calling toSecond() and then ticking five more. Several tests fix an outcome by
 * reseeding the level's shared random just before the roll they depend on. The lifecycle test
 * stops the server and starts a second one on the same world folder to check saved state.
 */
package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.entity.InkProjectileEntity;

/** Squids and glow squids breed, age, spawn and behave; a dispenser fires ink sacs. */
class SquidTest {

    /** A stone floor at y 59 under water from y 60 to 64, x and z from -12 to 12; the player stands in it. */
    private static MvoTestWorld pool() {
        MvoTestWorld w = MvoTestWorld.start();
        w.fill(-12, 59, -12, 12, 59, 12, Blocks.STONE);
        w.fill(-12, 60, -12, 12, 64, 12, Blocks.WATER);
        // At y 60 the player is inside the water, one block above the stone floor, which is what
        // the under-water checks rely on.
        w.player.setPos(0, 60, 0);
        return w;
    }

    /**
     * The box spans y -200 to 300 and 100 blocks each way, covering every pool and spawn point
     * here, so dropped() misses no item entity.
     */
    private static final AABB EVERYWHERE = new AABB(-100, -200, -100, 100, 300, 100);

    /**
     * This sums stack counts rather than entities, because one item entity can carry several
     * items; it returns 0 when nothing matches.
     */
    private static int dropped(ServerLevel level, Item item) {
        return level.getEntitiesOfClass(ItemEntity.class, EVERYWHERE, e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    /** Runs ticks until the level's clock is on a multiple of 20, where the squid hooks act. */
    private static void toSecond(MvoTestWorld w) {
        // The do-while always ticks at least once, so a call made while already on a multiple of
        // 20 moves on to the next multiple instead of returning at once.
        do w.tick(1); while (w.level.getGameTime() % 20 != 0);
    }

    @Test
    void twoFedSquidsPairAndTheCarrierBearsBabies() {
        MvoTestWorld w = pool();
        // Two adults 3 blocks apart are meant to pair, while the baby, far off, must refuse food.
        Squid a = w.spawn(new Squid(EntityType.SQUID, w.level), 4, 61, 4);
        Squid b = w.spawn(new Squid(EntityType.SQUID, w.level), 4, 61, 7);
        Squid baby = w.spawn(new Squid(EntityType.SQUID, w.level), -6, 61, -6);
        baby.setBaby(true);
        // The same cod stack is reused later, and its count shows which feedings used a fish: it
        // drops from 4 to 3 only on the first accepted feeding of a, since b is fed salmon.
        ItemStack cod = w.hold(new ItemStack(Items.COD, 4));

        // A baby, wheat, and an adult already in breeding mode all give PASS; only fish offered to
        // a ready adult succeeds.
        assertEquals(InteractionResult.PASS, w.interact(baby));
        w.hold(new ItemStack(Items.WHEAT));
        assertEquals(InteractionResult.PASS, w.interact(a));
        w.hold(cod);
        assertEquals(InteractionResult.SUCCESS, w.interact(a));
        assertEquals(InteractionResult.PASS, w.interact(a), "already in breeding mode");
        w.hold(new ItemStack(Items.SALMON));
        assertEquals(InteractionResult.SUCCESS, w.interact(b));
        assertEquals(3, cod.getCount());

        // The seed is reset before every tick, so the roll is fixed on whichever of the 100 ticks
        // the birth falls.
        for (int i = 0; i < 100; i++) {
            w.level.getRandom().setSeed(1); // at the birth: 4 babies, and a sac for the first if it were grown up
            w.tick(1);
        }
        // The pre-made baby and any glow squids are excluded, so only the new litter is counted.
        List<Squid> babies = w.level.getEntitiesOfClass(Squid.class, EVERYWHERE,
                s -> s.isBaby() && s != baby && !(s instanceof GlowSquid));
        assertEquals(4, babies.size());
        assertEquals(0, dropped(w.level, Items.INK_SAC), "a baby is born, not grown up");
        assertTrue(w.particles(ParticleTypes.HEART) > 0);
        w.hold(cod);
        // During the cooldown both parents refuse cod, and the stack stays at 3.
        assertEquals(InteractionResult.PASS, w.interact(a), "cooldown");
        assertEquals(InteractionResult.PASS, w.interact(b), "cooldown");
        assertEquals(3, cod.getCount());

        // After the cooldown, a squid fed alone stays in breeding mode without its old partner.
        w.tick(6100);
        assertEquals(InteractionResult.SUCCESS, w.interact(b));
        w.tick(100);
        assertEquals(InteractionResult.SUCCESS, w.interact(a), "a is not on a new cooldown");
    }

    @Test
    void anAdultAgesIntoAnElderAndItsStateGoesThroughTheWorldFile() throws Exception {
        MvoTestWorld w = MvoTestWorld.start();
        w.fill(-7, 59, -1, 7, 59, 1, Blocks.STONE);
        w.player.setPos(0, 60, 0);
        // A second player stands at the same spot, checking that aging does not speed up when more
        // players are near.
        w.server.addPlayer("Second").setPos(0, 60, 0);
        GlowSquid glow = w.spawn(new GlowSquid(EntityType.GLOW_SQUID, w.level), 6, 60, 0);
        Squid squid = w.spawn(new Squid(EntityType.SQUID, w.level), -6, 60, 0);
        float width = squid.getBbWidth();
        // Each value stays -1 until set. A squid's sac count is sampled on the first run in which
        // it is persistent, which these checks treat as turning elder, and firstElder records the
        // first run in which either one turned.
        int glowSacs = -1, sacs = -1, firstElder = -1;
        // The loop runs in steps of 20 ticks, up to 1300 runs or 26000 ticks, and stops once both
        // squids have turned.
        for (int i = 0; i < 1300 && (glowSacs < 0 || sacs < 0); i++) {
            w.tick(20);
            if (glowSacs < 0 && glow.isPersistenceRequired()) glowSacs = dropped(w.level, Items.GLOW_INK_SAC);
            if (sacs < 0 && squid.isPersistenceRequired()) sacs = dropped(w.level, Items.INK_SAC);
            if (firstElder < 0 && (glowSacs >= 0 || sacs >= 0)) firstElder = i;
        }
        assertTrue(glowSacs >= 1 && glowSacs <= 2 && sacs >= 1 && sacs <= 2, glowSacs + " / " + sacs);
        // Seeded below 12000 and counted 20 a run however many players are near: over 600 runs.
        assertTrue(firstElder > 600, "elder after " + firstElder + " runs");
        // An elder glow squid is scaled to 1.5, and the plain squid's box widens from 0.8 to 1.3.
        assertEquals(1.5f, glow.getScale());
        assertEquals(0.8f, width);
        assertEquals(1.3f, squid.getBbWidth());
        assertTrue(w.player.getAdvancements().isDone(Identifier.parse("mvo_mobs:husbandry/old_light")));

        // Stopping the server writes the lifecycle JSON into the world folder, where both squids
        // must be named by UUID.
        w.server.stop();
        Path folder = w.server.getWorldPath(LevelResource.ROOT);
        Path file = folder.resolve("mvo_squid_lifecycle.json");
        String json = Files.readString(file);
        assertTrue(json.contains(glow.getUUID().toString()) && json.contains(squid.getUUID().toString()));

        // A new server reads the file back: here it names a fresh glow squid with 40 ticks left,
        // which is an elder once its chunk loads after the first run, and dies with an elder's drops.
        UUID fresh = UUID.randomUUID();
        // The glow squid's UUID is swapped for a fresh one and its number set to 40; the regex
        // expects each entry in the form "uuid":digits.
        Files.writeString(file, json.replace(glow.getUUID().toString(), fresh.toString())
                .replaceAll("\"" + fresh + "\":\\d+", "\"" + fresh + "\":40"));
        // The second server, on the same folder, is ticked to game time 20 before the squid is
        // added.
        ServerLevel level = Launcher.startServer(folder).overworld();
        while (level.getGameTime() < 20) level.getServer().tick();
        GlowSquid again = new GlowSquid(EntityType.GLOW_SQUID, level);
        // The fresh UUID is set before the entity is added so that it matches the entry in the
        // file; its scale of 1.5 shows it was made an elder.
        again.setUUID(fresh);
        level.addFreshEntity(again);
        again.setPos(10, 0, 0);
        assertEquals(1.5f, again.getScale());
        while (level.getGameTime() < 40) level.getServer().tick();
        assertTrue(again.isRemoved());
        int elderSacs = dropped(level, Items.GLOW_INK_SAC), meal = dropped(level, Items.BONE_MEAL);
        assertTrue(elderSacs >= 3 && elderSacs <= 4 && meal >= 1 && meal <= 2, elderSacs + " / " + meal);
        level.getServer().stop();
    }

    @Test
    void growingUpDropsASacOnAWinningRoll() {
        MvoTestWorld w = pool();
        GlowSquid glow = w.spawn(new GlowSquid(EntityType.GLOW_SQUID, w.level), 3, 61, 3);
        // At age -1 the squid is a baby one tick from growing up, so the next tick is the moment
        // it grows up.
        glow.setAge(-1);
        int before = dropped(w.level, Items.GLOW_INK_SAC);
        // Growing up seeds its timer with the level's next roll, then rolls the drop (0.10).
        w.level.getRandom().setSeed(1);
        // With seed 1 the drop roll wins, so exactly one glow ink sac is added.
        w.tick(1);
        assertFalse(glow.isBaby());
        assertEquals(before + 1, dropped(w.level, Items.GLOW_INK_SAC));
    }

    @Test
    void naturalSpawnsAreThinnedAndGlowSquidsRollTheirAge() {
        MvoTestWorld w = MvoTestWorld.start();
        // This builds a single water column from y 10 to 20 at x 0, z 0; the spawn point at y 15
        // sits in its middle.
        w.fill(0, 10, 0, 0, 20, 0, Blocks.WATER);
        BlockPos deep = new BlockPos(0, 15, 0);
        // Seeds of the level's random whose first two rolls are: kept (0.29) and elder (0.99); kept
        // (0.32) and baby (0.09); thinned (0.73); kept (0.12).
        w.level.getRandom().setSeed(4990025626462012731L);
        GlowSquid elder = w.level.spawnNaturally(EntityType.GLOW_SQUID, deep);
        assertEquals(1.5f, elder.getScale());
        assertTrue(elder.isPersistenceRequired());
        w.level.getRandom().setSeed(-3719345503411677977L);
        assertTrue(w.level.spawnNaturally(EntityType.GLOW_SQUID, deep).isBaby());
        // Seed 0 gives the thinning roll, so natural spawns of both kinds return null.
        w.level.getRandom().setSeed(0);
        assertNull(w.level.spawnNaturally(EntityType.GLOW_SQUID, deep));
        w.level.getRandom().setSeed(0);
        assertNull(w.level.spawnNaturally(EntityType.SQUID, deep));
        w.level.getRandom().setSeed(7681369315911520508L);
        assertNotNull(w.level.spawnNaturally(EntityType.SQUID, deep));

        // Other spawn reasons are not thinned, even on the roll that thins a natural spawn.
        w.level.getRandom().setSeed(0);
        // With the same seed 0, the spawn-item reason passes both spawn checks.
        assertTrue(GlowSquid.checkGlowSquidSpawnRules(EntityType.GLOW_SQUID, w.level, EntitySpawnReason.SPAWN_ITEM_USE,
                deep, w.level.getRandom()));
        w.level.getRandom().setSeed(0);
        assertTrue(new Squid(EntityType.SQUID, w.level).checkSpawnRules(w.level, EntitySpawnReason.SPAWN_ITEM_USE));
    }

    @Test
    void aHurtSquidCloudsInkAndAKilledOneDropsSacs() {
        MvoTestWorld w = pool();
        Squid squid = w.spawn(new Squid(EntityType.SQUID, w.level), 3, 60, 0);
        // The cloud is tested with the attacker under water.
        assertTrue(w.player.isUnderWater());
        w.player.attack(squid);
        assertTrue(w.player.hasEffect(MobEffects.BLINDNESS));
        assertTrue(w.particles(ParticleTypes.SQUID_INK) > 0);

        // A kill source with the largest float damage kills the squid in one call, so its drops
        // can be counted straight away.
        squid.hurtServer(w.level, w.level.damageSources().genericKill(), Float.MAX_VALUE);
        int sacs = dropped(w.level, Items.INK_SAC);
        assertTrue(sacs >= 1 && sacs <= 2, "sacs: " + sacs);
    }

    @Test
    void aBabyFleesThePlayerAndAnAdultFleesAMobTargetingIt() {
        MvoTestWorld w = pool();
        // The baby starts 3 blocks from the player along +x and must move farther away. The adult
        // has a targeting zombie 3 blocks toward -z and must swim toward +z.
        Squid baby = w.spawn(new Squid(EntityType.SQUID, w.level), 3, 60, 0);
        baby.setBaby(true);
        Squid adult = w.spawn(new Squid(EntityType.SQUID, w.level), -8, 60, 8);
        Zombie zombie = w.spawn(new Zombie(EntityType.ZOMBIE, w.level), -8, 60, 5);
        zombie.setTarget(adult);
        toSecond(w);
        w.tick(5);
        assertTrue(baby.getX() > 3.5, "baby at " + baby.position());
        assertTrue(adult.getZ() > 8.5, "adult at " + adult.position());
    }

    @Test
    void adultsSchoolBehindALeaderAndSinkOutOfWater() {
        MvoTestWorld w = MvoTestWorld.start();
        // In the air without the host's gravity, so only the mod moves them: the first to act
        // leads, one 2 away is pushed off, one 19 away joins.
        Squid leader = w.spawn(new Squid(EntityType.SQUID, w.level), -10, 80, 0);
        Squid near = w.spawn(new Squid(EntityType.SQUID, w.level), -8, 80, 0);
        Squid far = w.spawn(new Squid(EntityType.SQUID, w.level), 9, 80, 0);
        // With gravity off, any movement comes from the mod alone.
        for (Squid s : List.of(leader, near, far)) s.setNoGravity(true);
        toSecond(w);
        w.tick(5);
        // The near squid must be pushed more than 0.1 block away from the leader, and the leader
        // must sink while keeping x exactly -10.
        assertTrue(near.getX() > -7.9, "near at " + near.position());
        assertTrue(leader.getY() < 80 && leader.getX() == -10, "leader at " + leader.position());
        // Moved to x 11, the far squid must swim back by at least half a block when the next
        // second's check acts.
        far.setPos(11, far.getY(), 0);
        toSecond(w);
        w.tick(5);
        assertTrue(far.getX() < 10.5, "far at " + far.position());
    }

    @Test
    void aHurtGlowSquidReachesDiversWithin3Or6Or10ByAge() {
        MvoTestWorld w = MvoTestWorld.start();
        w.fill(-12, 10, -6, 12, 20, 6, Blocks.WATER);
        w.player.setPos(0, 15, 0);
        // The seed of the spawn test's elder.
        w.level.getRandom().setSeed(4990025626462012731L);
        GlowSquid elder = w.level.spawnNaturally(EntityType.GLOW_SQUID, new BlockPos(9, 15, 0));
        // The elder and the adult are each 9 blocks from the player, and the baby is 4.5. With
        // reaches of 3, 6 and 10, only the elder's 10 covers its distance, so the first two hits
        // give no night vision.
        GlowSquid adult = w.spawn(new GlowSquid(EntityType.GLOW_SQUID, w.level), -9, 15, 0);
        GlowSquid baby = w.spawn(new GlowSquid(EntityType.GLOW_SQUID, w.level), 0, 15, 4.5);
        baby.setBaby(true);
        w.player.attack(adult);
        w.player.attack(baby);
        assertFalse(w.player.hasEffect(MobEffects.NIGHT_VISION));
        w.player.attack(elder);
        assertTrue(w.player.hasEffect(MobEffects.NIGHT_VISION));
        // The elder's hit empties the diver's air completely, while an adult's takes 150 in the
        // next test.
        assertEquals(0, w.player.getAirSupply());
    }

    @Test
    void aHurtGlowSquidLightsDiversAndALureDrawsIt() {
        MvoTestWorld w = pool();
        GlowSquid glow = w.spawn(new GlowSquid(EntityType.GLOW_SQUID, w.level), 4, 60, 0);
        int air = w.player.getAirSupply();
        w.player.attack(glow);
        assertTrue(w.player.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(w.player.hasEffect(MobEffects.GLOWING));
        assertEquals(air - 150, w.player.getAirSupply());

        glow.hurtServer(w.level, w.level.damageSources().genericKill(), Float.MAX_VALUE);
        int sacs = dropped(w.level, Items.GLOW_INK_SAC), meal = dropped(w.level, Items.BONE_MEAL);
        // Killing a plain adult gives 1 to 2 sacs and at most 1 bone meal, fewer than the elder's
        // drops.
        assertTrue(sacs >= 1 && sacs <= 2 && meal <= 1, sacs + " / " + meal);

        // This glow squid is 6 blocks from the player; the held glow berries must draw it at least
        // half a block closer within one acting second.
        GlowSquid lured = w.spawn(new GlowSquid(EntityType.GLOW_SQUID, w.level), 10, 60, 0);
        w.hold(new ItemStack(Items.GLOW_BERRIES));
        toSecond(w);
        w.tick(5);
        assertTrue(lured.getX() < 9.5, "lured at " + lured.position());
    }

    @Test
    void aPoweredDispenserFiresInkThatBlindsAMob() {
        MvoTestWorld w = MvoTestWorld.start();
        BlockPos pos = new BlockPos(0, 64, 0);
        // Facing east, the dispenser fires toward +x, where the zombie floats 4 blocks away at
        // about the dispenser's height.
        w.level.setBlockAndUpdate(pos, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.EAST));
        DispenserBlockEntity dispenser = (DispenserBlockEntity) w.level.getBlockEntity(pos);
        dispenser.setItem(0, new ItemStack(Items.INK_SAC, 2));
        Zombie zombie = w.spawn(new Zombie(EntityType.ZOMBIE, w.level), 4.5, 63.5, 0.5);
        zombie.setNoGravity(true);

        ((DispenserBlock) Blocks.DISPENSER).setPowered(w.level, pos, true);
        // One sac is used per firing, and none appears as a dropped item, so the sac left as a
        // projectile rather than being ejected.
        assertEquals(1, dispenser.getItem(0).getCount());
        assertEquals(0, dropped(w.level, Items.INK_SAC));
        // The projectile is looked up within 2 blocks of the dispenser before any tick, while it
        // is still close by.
        InkProjectileEntity ink = w.level.getEntitiesOfClass(InkProjectileEntity.class,
                new AABB(pos).inflate(2)).get(0);
        w.tick(20);
        assertTrue(ink.isRemoved());
        assertTrue(zombie.hasEffect(MobEffects.BLINDNESS));
    }
}
