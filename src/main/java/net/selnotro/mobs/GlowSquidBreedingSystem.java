/*
 * Lets a player feed cod or salmon to an adult squid or glow squid to put it in breeding mode for
 * 400 ticks. Once per overworld tick, squids in that mode pair with a nearby one and swim toward
 * it. When they meet, one of them carries the young for 60 ticks before 1 to 5 babies of its own
 * kind appear. Four static maps keyed by entity UUID share the state: time left in breeding mode,
 * two-way pair links, gestation time left, and a cooldown during which feeding is ignored.
 * register must run once to hook both the interaction event and the level tick.
 */
package net.selnotro.mobs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Glow Squid breeding.
 *
 * Right-click with cod/salmon to enter breeding mode. Two meeting squids
 * automatically form a breeding pair. After 60 ticks of gestation, babies spawn.
 *
 * Works for both GlowSquid and regular Squid entities.
 */
public class GlowSquidBreedingSystem {

    private static final Logger LOGGER = LoggerFactory.getLogger("GlowSquidBreeding");

    private static final int BREEDING_TIMEOUT  = 400;  // 20s in breeding mode
    private static final double SEARCH_RANGE   = 16.0;
    private static final double MERGE_RANGE    = 1.5;

    /**
     * Ticks left in breeding mode; an entry leaves this map only through the toRemove set at the
     * end of a tick.
     */
    private static final Map<UUID, Integer> breedingSquids = new HashMap<>();
    /**
     * Pair links are stored both ways, A to B and B to A, so either squid can find and unlink the
     * other.
     */
    private static final Map<UUID, UUID>    breedingPairs  = new HashMap<>();
    private static final Map<UUID, Integer> gestation      = new HashMap<>();
    /**
     * Cooldown ticks after breeding, 6000 for both the carrier and its partner; while an entry is
     * present, feeding that squid passes.
     */
    private static final Map<UUID, Integer> cooldowns      = new HashMap<>();

    public static void register() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.isClientSide()) return InteractionResult.PASS;
            if (!(entity instanceof Squid squid)) return InteractionResult.PASS;
            if (!(world instanceof ServerLevel server)) return InteractionResult.PASS;

            // Babies, squids already in breeding mode and squids on cooldown are refused with
            // PASS, so the fish is not used up.
            if (squid.isBaby()) return InteractionResult.PASS;

            UUID uid = squid.getUUID();

            if (breedingSquids.containsKey(uid)) return InteractionResult.PASS;
            if (cooldowns.containsKey(uid)) return InteractionResult.PASS;

            ItemStack stack = player.getItemInHand(hand);
            if (!stack.is(Items.COD) && !stack.is(Items.SALMON)) return InteractionResult.PASS;

            // In creative mode the fish is kept; otherwise one is taken from the held stack.
            if (!player.isCreative()) stack.shrink(1);

            breedingSquids.put(uid, BREEDING_TIMEOUT);
            LOGGER.info("[Breeding] Squid {} entered breeding mode, map size={}", uid, breedingSquids.size());

            return InteractionResult.SUCCESS;
        });

        ServerTickEvents.END_LEVEL_TICK.register(GlowSquidBreedingSystem::tick);
    }

    private static void tick(ServerLevel level) {
        // Only the overworld tick drives breeding, so every timer here moves once per game tick of
        // that level, and findSquid looks only in the overworld.
        if (!level.dimension().equals(net.minecraft.world.level.Level.OVERWORLD)) return;

        // Tick down cooldowns
        cooldowns.entrySet().removeIf(e -> e.getValue() <= 0);
        // The removal just above runs before this decrement, so an entry put at 6000 counts down
        // to 0 and is dropped at the start of the following tick.
        cooldowns.replaceAll((k, v) -> v - 1);

        // Squids collected here leave breeding mode only after both loops, because the first loop
        // is iterating over breedingSquids itself.
        Set<UUID> toRemove = new HashSet<>();

        // --- Breeding mode ---
        if (!breedingSquids.isEmpty()) {
            LOGGER.info("[Breeding] Tick: {} squids in breeding mode", breedingSquids.size());
        }
        for (var entry : breedingSquids.entrySet()) {
            UUID uid = entry.getKey();
            // A partner that merged earlier in this run is already leaving breeding mode; visiting
            // it would pair it again with the carrier.
            if (toRemove.contains(uid)) continue;
            int ticks = entry.getValue() - 1;
            entry.setValue(ticks);

            // When time runs out the squid leaves breeding mode even if it is paired; a squid that
            // is carrying keeps its gestation entry, which ends on its own.
            if (ticks <= 0) {
                toRemove.add(uid);
                // The partner is unpaired too, so it does not chase a squid no longer breeding.
                UUID partnerUid = breedingPairs.remove(uid);
                if (partnerUid != null) breedingPairs.remove(partnerUid);
                continue;
            }

            Squid squid = findSquid(level, uid);
            // A squid that cannot be found in the overworld leaves breeding mode; its partner's
            // link back to it is cleared when the partner next looks it up and finds it missing.
            if (squid == null) {
                toRemove.add(uid);
                breedingPairs.remove(uid);
                continue;
            }

            // With the 400-tick start the first tick leaves 399, so hearts show at 390, 380 and so
            // on down to 10.
            if (ticks % 10 == 0) {
                level.sendParticles(ParticleTypes.HEART,
                        squid.getX(), squid.getY() + 0.5, squid.getZ(),
                        1, 0.2, 0.2, 0.2, 0.0);
            }

            if (breedingPairs.containsKey(uid)) {
                UUID partnerUid = breedingPairs.get(uid);
                Squid partner = findSquid(level, partnerUid);
                if (partner == null) {
                    breedingPairs.remove(uid);
                    // Only this squid's link is dropped; with no partner it takes the search
                    // branch on its next visit.
                    continue;
                }
                // Velocity is set each tick to 0.25 blocks per tick straight at the partner.
                Vec3 toward = partner.position().subtract(squid.position()).normalize().scale(0.25);
                squid.setDeltaMovement(toward);

                // Whichever of the two is visited first while they are within 1.5 blocks becomes
                // the carrier. It gets 60 ticks of gestation and stays in breeding mode, while the
                // partner leaves breeding mode and starts its 6000-tick cooldown at once.
                if (squid.distanceTo(partner) < MERGE_RANGE && !gestation.containsKey(uid)) {
                    gestation.put(uid, 60);
                    toRemove.add(partnerUid);
                    breedingPairs.remove(uid);
                    breedingPairs.remove(partnerUid);
                    cooldowns.put(partnerUid, 6000);
                }
            } else {
                AABB box = squid.getBoundingBox().inflate(SEARCH_RANGE);
                // Candidates must be in breeding mode, not leaving it this run, and unpaired; the
                // first one returned is taken, not the nearest.
                var nearby = level.getEntitiesOfClass(Squid.class, box,
                        s -> !s.getUUID().equals(uid)
                                && breedingSquids.containsKey(s.getUUID())
                                && !toRemove.contains(s.getUUID())
                                && !breedingPairs.containsKey(s.getUUID()));
                if (!nearby.isEmpty()) {
                    Squid other = nearby.iterator().next();
                    // Linking both ways removes the other squid from the candidate filter for
                    // every later searcher in this tick.
                    breedingPairs.put(uid, other.getUUID());
                    breedingPairs.put(other.getUUID(), uid);
                }
            }
        }

        // --- Gestation ---
        Iterator<Map.Entry<UUID, Integer>> gestIt = gestation.entrySet().iterator();
        while (gestIt.hasNext()) {
            var e = gestIt.next();
            // A gestation set to 60 in this tick's first loop is already lowered to 59 here, so
            // babies come on the 60th decrement; bubbles show at 55, 50 and so on down to 5.
            int t = e.getValue() - 1;
            if (t <= 0) {
                Squid squid = findSquid(level, e.getKey());
                // If the carrier cannot be found no babies appear, but the cooldown and the
                // removal from breeding mode still happen.
                if (squid != null) spawnBabies(level, squid);
                cooldowns.put(e.getKey(), 6000);
                toRemove.add(e.getKey());
                gestIt.remove();
            } else {
                e.setValue(t);
                Squid squid = findSquid(level, e.getKey());
                if (squid != null && t % 5 == 0) {
                    level.sendParticles(ParticleTypes.BUBBLE_POP,
                            squid.getX(), squid.getY() + 0.3, squid.getZ(),
                            3, 0.2, 0.2, 0.2, 0.0);
                }
            }
        }

        toRemove.forEach(breedingSquids::remove);
    }

    /**
     * Rolls 1-5 babies, weighted toward 3 and 4.
     */
    private static int weightedBabyCount(ServerLevel level) {
        // nextInt(100) gives 0 to 99, so the chances are 15% for one baby, 25% for two, 30% for
        // three, 25% for four and 5% for five.
        int r = level.getRandom().nextInt(100);
        if (r < 15) return 1;
        if (r < 40) return 2;
        if (r < 70) return 3;
        if (r < 95) return 4;
        return 5;
    }

    private static void spawnBabies(ServerLevel level, Squid squid) {
        int count = weightedBabyCount(level);
        for (int i = 0; i < count; i++) {
            // Each baby copies the carrier's kind and is placed at its height, within half a block
            // of it on x and z.
            Squid baby = (squid instanceof GlowSquid)
                    ? new GlowSquid(EntityType.GLOW_SQUID, level)
                    : new Squid(EntityType.SQUID, level);
            baby.setBaby(true);
            baby.setPos(
                    squid.getX() + (level.getRandom().nextDouble() - 0.5),
                    squid.getY(),
                    squid.getZ() + (level.getRandom().nextDouble() - 0.5)
            );
            level.addFreshEntity(baby);
        }
        level.sendParticles(ParticleTypes.HEART,
                squid.getX(), squid.getY() + 0.5, squid.getZ(),
                8, 0.4, 0.4, 0.4, 0.0);
    }

    private static Squid findSquid(ServerLevel level, UUID uuid) {
        // Returns null for a UUID that is not a loaded entity in this level or is not a squid, and
        // every caller treats that as gone.
        var e = level.getEntity(uuid);
        return (e instanceof Squid s) ? s : null;
    }
}
