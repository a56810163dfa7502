/*
 * Tests the mod's bat behaviour in a headless world built by MvoTestWorld. Each test spawns bats,
 * drives them through player actions and ticks, and then checks taming state, saved tags, shoulder
 * seats, rendering, movement or targeting. Randomness is pinned by seeding either the bat's own
 * random (through EntityFieldAccessorMixin) or the level random, so the taming and guano rolls
 * land predictably. BatOwnerAccess and PlayerBatShoulderAccess expose the state the mod adds to
 * bats and players.
 */
package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ambient.BatModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.entity.BatOwnerAccess;
import net.selnotro.mobs.entity.PlayerBatShoulderAccess;
import net.selnotro.mobs.item.MvoMobsItems;
import net.selnotro.mobs.mixin.EntityFieldAccessorMixin;

/** Bats: taming, saving, shoulder riding, the tame bat's AI and pack defence. */
class BatTest {

    /** A world whose player stands on a block. */
    private static MvoTestWorld start() {
        MvoTestWorld w = MvoTestWorld.start();
        // Flag 3 notifies neighbours and sends the change to clients. The stone gives the player
        // solid ground to stand on across ticks.
        w.level.setBlock(w.player.blockPosition().below(), Blocks.STONE.defaultBlockState(), 3);
        return w;
    }

    private static Bat bat(MvoTestWorld w, double x, double y, double z) {
        return w.spawn(new Bat(EntityType.BAT, w.level), x, y, z);
    }

    /**
     * The cast relies on Bat implementing BatOwnerAccess at runtime.
     */
    private static BatOwnerAccess owner(Bat bat) {
        return (BatOwnerAccess) bat;
    }

    /** Tames a bat with the eye, its roll seeded to succeed (Random(0).nextInt(10) == 0). */
    private static Bat tamed(MvoTestWorld w, double x, double y, double z) {
        Bat bat = bat(w, x, y, z);
        ((EntityFieldAccessorMixin) bat).mvo$getRandom().setSeed(0);
        // The current hand item is saved and restored, so a caller keeps whatever it was holding;
        // only the one eye is used up.
        ItemStack held = w.player.getMainHandItem();
        w.hold(new ItemStack(Items.FERMENTED_SPIDER_EYE));
        w.interact(bat);
        w.hold(held);
        // A seeded roll that stops taming fails here, rather than showing up in a caller's later
        // assertions.
        assertTrue(owner(bat).mvo$isTame());
        return bat;
    }

    @Test
    void fermentedSpiderEyeTamesOnOneRollInTen() {
        MvoTestWorld w = start();
        // w.hold returns the stack it placed in the hand, so eyes tracks the count as each
        // interaction consumes from it.
        ItemStack eyes = w.hold(new ItemStack(Items.FERMENTED_SPIDER_EYE, 3));

        Bat lucky = bat(w, 2, 65, 0);
        ((EntityFieldAccessorMixin) lucky).mvo$getRandom().setSeed(0);
        // A successful tame uses one eye (3 to 2), records the player as owner, marks the bat
        // persistent and raises its max health from the wild 6 to 20, with the bat at full health.
        // Seven heart particles follow.
        assertEquals(InteractionResult.SUCCESS, w.interact(lucky));
        assertEquals(2, eyes.getCount());
        assertTrue(owner(lucky).mvo$isTame());
        assertEquals(w.player.getUUID(), owner(lucky).mvo$getOwnerUUID());
        assertTrue(lucky.isPersistenceRequired());
        assertEquals(20.0f, lucky.getMaxHealth());
        assertEquals(20.0f, lucky.getHealth());
        assertEquals(7, w.particles(ParticleTypes.HEART));

        Bat unlucky = bat(w, -2, 65, 0);
        ((EntityFieldAccessorMixin) unlucky).mvo$getRandom().setSeed(1); // nextInt(10) == 5
        // A failed roll still uses an eye (2 to 1), but the bat stays wild with no owner and 6 max
        // health. Seven smoke particles follow instead of hearts.
        assertEquals(InteractionResult.SUCCESS, w.interact(unlucky));
        assertEquals(1, eyes.getCount());
        assertFalse(owner(unlucky).mvo$isTame());
        assertNull(owner(unlucky).mvo$getOwnerUUID());
        assertEquals(6.0f, unlucky.getMaxHealth());
        assertEquals(7, w.particles(ParticleTypes.SMOKE));
    }

    @Test
    void eyeHealsATameBatOnlyWhileHurtAndOtherItemsPass() {
        MvoTestWorld w = start();
        Bat bat = tamed(w, 2, 65, 0);
        ItemStack eyes = w.hold(new ItemStack(Items.FERMENTED_SPIDER_EYE, 2));

        // A tame bat at full health refuses the eye with PASS, and the stack keeps both eyes.
        assertEquals(InteractionResult.PASS, w.interact(bat));
        assertEquals(2, eyes.getCount());
        assertFalse(bat.hasEffect(MobEffects.REGENERATION));

        // At 10 of 20 health the eye is taken and gives Regeneration II (amplifier 1) for 200
        // ticks.
        bat.setHealth(10.0f);
        assertEquals(InteractionResult.SUCCESS, w.interact(bat));
        assertEquals(1, eyes.getCount());
        MobEffectInstance regen = bat.getEffect(MobEffects.REGENERATION);
        assertEquals(1, regen.getAmplifier());
        assertEquals(200, regen.getDuration());

        // In creative the heal still succeeds, but the stack stays at 1.
        w.player.getAbilities().instabuild = true;
        assertEquals(InteractionResult.SUCCESS, w.interact(bat));
        assertEquals(1, eyes.getCount());

        Bat wild = bat(w, -2, 65, 0);
        ItemStack bread = w.hold(new ItemStack(Items.BREAD));
        // Any item other than the eye passes on a wild bat and changes nothing.
        assertEquals(InteractionResult.PASS, w.interact(wild));
        assertEquals(1, bread.getCount());
        assertFalse(owner(wild).mvo$isTame());
    }

    @Test
    void tameBatSavesAndLoadsWithItsOwnerAndBonuses() {
        MvoTestWorld w = start();
        Bat bat = tamed(w, 2, 65, 0);
        // An uneven health value shows that the current health is saved and restored, not just
        // reset to max.
        bat.setHealth(14.5f);
        CompoundTag tag = w.save(bat);
        assertEquals(true, tag.getBooleanOr("MvoTame", false));
        assertEquals(w.player.getUUID().toString(), tag.getStringOr("MvoOwner", ""));

        // The loaded bat regains its owner, its persistence and the 20 max health from the tag
        // alone.
        Bat loaded = w.load(new Bat(EntityType.BAT, w.level), tag);
        assertTrue(owner(loaded).mvo$isTame());
        assertEquals(w.player.getUUID(), owner(loaded).mvo$getOwnerUUID());
        assertTrue(loaded.isPersistenceRequired());
        assertEquals(20.0f, loaded.getMaxHealth());
        assertEquals(14.5f, loaded.getHealth());
    }

    @Test
    void tameBatLandsOnTheOwnersShouldersAndTheLayerDrawsIt() {
        MvoTestWorld w = start();
        ServerPlayer p = w.player;
        // The bat is spawned one block above the player, and after a single tick it is removed and
        // stored as an entity tag in the left shoulder slot.
        Bat first = tamed(w, p.getX(), p.getY() + 1, p.getZ());
        w.tick(1);
        assertTrue(first.isRemoved());
        assertEquals("minecraft:bat", p.getShoulderEntityLeft().getStringOr("id", ""));
        assertTrue(((PlayerBatShoulderAccess) p).mvo$isBatOnShoulderLeft());
        assertFalse(((PlayerBatShoulderAccess) p).mvo$isBatOnShoulderRight());

        // A resting bat never takes a seat; woken, it takes the right shoulder.
        Bat second = tamed(w, p.getX(), p.getY() + 1, p.getZ());
        second.setResting(true);
        w.tick(1);
        assertFalse(second.isRemoved());
        second.setResting(false);
        w.tick(1);
        assertTrue(second.isRemoved());
        assertTrue(((PlayerBatShoulderAccess) p).mvo$isBatOnShoulderRight());

        // The client: the avatar renderer copies the flags and the bat layer submits a bat on each shoulder.
        AvatarRenderer<ServerPlayer> renderer = new AvatarRenderer<>(
                new EntityRendererProvider.Context(new EntityModelSet(), new ItemModelResolver()), false);
        // The render state is built straight from the server player, so the shoulder flags on the
        // player are what the renderer sees.
        AvatarRenderState state = renderer.createRenderState();
        renderer.extractRenderState(p, state, 0f);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, null);
        List<SubmitNodeCollector.Submission> bats = collector.submissions().stream()
                .filter(s -> s.submitted() instanceof BatModel).toList();
        // Filtering submissions by BatModel counts only the shoulder bats. Exactly two are
        // expected, drawn with the vanilla bat texture, with x translations (m30) of +0.6 and
        // -0.6, one per shoulder.
        assertEquals(2, bats.size());
        assertEquals("minecraft:textures/entity/bat/bat.png", bats.get(0).texture().toString());
        assertEquals(0.6f, bats.get(0).pose().m30(), 1e-4);
        assertEquals(-0.6f, bats.get(1).pose().m30(), 1e-4);
    }

    @Test
    void tameBatFollowsItsOwnerAndScaresCreepers() {
        MvoTestWorld w = start();
        ServerPlayer p = w.player;
        Bat bat = tamed(w, p.getX() + 10, p.getY() + 1, p.getZ());
        // The creeper starts 3 blocks past the bat, on the side away from the player.
        Creeper creeper = w.spawn(new Creeper(EntityType.CREEPER, w.level), p.getX() + 13, p.getY(), p.getZ());
        double before = bat.distanceToSqr(p);
        w.tick(20);
        // After 20 ticks the squared distance must fall by more than 4, showing that the bat moved
        // toward its owner rather than merely drifting.
        assertTrue(bat.distanceToSqr(p) < before - 4);
        BlockPos flee = creeper.getNavigation().getTargetPos();
        assertTrue(flee != null && flee.getX() > creeper.getX() + 5, "creeper sent away from the bat: " + flee);
        // 1.5 is the speed modifier the creeper's flight path must carry.
        assertEquals(1.5, creeper.getNavigation().getSpeedModifier());
    }

    @Test
    void untamedBatFliesToAnEyeHolderWithinEight() {
        MvoTestWorld w = start();
        ServerPlayer p = w.player;
        // Six blocks out is inside the lure range. The bat twenty blocks out must stay more than
        // 10 blocks away (squared distance above 100).
        Bat near = bat(w, p.getX() + 6, p.getY() + 1, p.getZ());
        Bat far = bat(w, p.getX() - 20, p.getY() + 1, p.getZ());
        w.hold(new ItemStack(Items.FERMENTED_SPIDER_EYE));
        w.tick(20);
        assertTrue(near.distanceToSqr(p) < 16, "lured bat at " + near.position());
        assertTrue(far.distanceToSqr(p) > 100);
    }

    @Test
    void batSteersToItsTargetHitsItOnceASecondAndATameOneRecruitsFour() {
        MvoTestWorld w = start();
        Zombie zombie = w.spawn(new Zombie(EntityType.ZOMBIE, w.level), 20, 0, 0);
        // No gravity, plus the position and motion resets each tick, keep both mobs fixed in
        // contact, so only the attack timing decides the damage.
        zombie.setNoGravity(true);
        Bat biter = bat(w, 20, 1, 0);
        biter.setTarget(zombie);
        for (int i = 0; i < 41; i++) { // held in contact from game time 1 to 41: hits at 20 and 40
            zombie.setPos(20, 0, 0);
            zombie.setDeltaMovement(Vec3.ZERO);
            biter.setPos(20, 1, 0);
            w.tick(1);
        }
        // Two hits took the zombie from 20 to 18, so each bite does 1 damage.
        assertEquals(18.0f, zombie.getHealth(), 1e-4);
        biter.discard();
        zombie.setPos(20, 0, 0);

        // Six wild bats are placed near the tame leader, but only four are expected to take up its
        // target.
        Bat leader = tamed(w, 30, 1, 0);
        Bat[] wild = new Bat[6];
        for (int i = 0; i < wild.length; i++) wild[i] = bat(w, 32, 2 + i, 2);
        leader.setTarget(zombie);
        w.tick(20);
        assertTrue(leader.distanceToSqr(zombie) < 64, "steered to the zombie: " + leader.position());
        assertEquals(4, Arrays.stream(wild).filter(b -> b.getTarget() == zombie).count());
        // Once the target is dead, the leader clears it within a tick.
        zombie.setHealth(0);
        w.tick(1);
        assertNull(leader.getTarget());
    }

    @Test
    void playersHitSendsHisTameBatsAndFourWildOnesAtTheVictim() {
        MvoTestWorld w = start();
        ServerPlayer p = w.player;
        // The tame bat sits 10 blocks up and 10 across and is still alerted. The bat 30 blocks
        // along x is not.
        Bat mine = tamed(w, p.getX() + 10, p.getY() + 10, p.getZ());
        Bat[] wild = new Bat[5];
        for (int i = 0; i < wild.length; i++) wild[i] = bat(w, p.getX() - 5, p.getY() + 5 + i, p.getZ());
        Bat remote = bat(w, p.getX() + 30, p.getY(), p.getZ());
        Zombie zombie = w.spawn(new Zombie(EntityType.ZOMBIE, w.level), p.getX() + 1, p.getY(), p.getZ());

        // The player's attack sets the owner's tame bat on the zombie and recruits four of the
        // five wild bats, leaving one idle.
        w.player.gameMode.attack(zombie);
        assertSame(zombie, mine.getTarget());
        assertEquals(4, Arrays.stream(wild).filter(b -> b.getTarget() == zombie).count());
        assertNull(remote.getTarget());

        // Hitting another player alerts no one.
        Bat idle = Arrays.stream(wild).filter(b -> b.getTarget() == null).findFirst().get();
        // A second player is added beside the first to act as the victim.
        ServerPlayer other = w.server.addPlayer("Other");
        other.setPos(p.getX() + 1, p.getY(), p.getZ());
        w.player.gameMode.attack(other);
        assertNull(idle.getTarget());

        // A hit bat is not among the bats it alerts: it never targets itself, and the fifth wild bat joins.
        w.player.gameMode.attack(wild[0]);
        assertSame(wild[0], mine.getTarget());
        assertNotSame(wild[0], wild[0].getTarget());
        assertSame(wild[0], idle.getTarget());
    }

    @Test
    void hurtBatWakesItsNeighboursTowardTheAttacker() {
        MvoTestWorld w = start();
        Zombie zombie = w.spawn(new Zombie(EntityType.ZOMBIE, w.level), 40, 65, 0);
        Bat hurt = bat(w, 30, 70, 0);
        Bat sleeper = bat(w, 20, 70, 0);
        sleeper.setResting(true);
        hurt.hurtServer(w.level, w.level.damageSources().fall(), 1.0f); // no living attacker: wakes no one
        assertTrue(sleeper.isResting());
        // A zombie attack provides a living attacker, so the resting neighbour ten blocks away
        // wakes. It is pushed along +x toward the zombie at x=40, with an upward 0.2.
        zombie.doHurtTarget(w.level, hurt);
        assertFalse(sleeper.isResting());
        Vec3 push = sleeper.getDeltaMovement();
        assertTrue(push.x > 0.25 && push.y == 0.2, "pushed toward the zombie: " + push);
    }

    @Test
    void restingBatDropsGuanoOnAOneInAHundredRoll() {
        MvoTestWorld w = start();
        Bat bat = bat(w, 40, 70, 0);
        bat.setResting(true);
        while (w.level.getGameTime() % 20L != 19L) w.tick(1);
        // The preceding loop stops one tick before a multiple of 20, so the next tick is the one
        // where the resting bat rolls. The seed makes that roll succeed.
        w.level.getRandom().setSeed(18); // nextInt(100) == 0
        w.tick(1);
        // Only items within two blocks of the bat are counted, and exactly one guano is expected.
        List<ItemEntity> drops = w.level.getEntitiesOfClass(ItemEntity.class, bat.getBoundingBox().inflate(2));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(MvoMobsItems.GUANO));
    }
}
