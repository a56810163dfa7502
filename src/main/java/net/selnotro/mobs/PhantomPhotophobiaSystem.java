/*
 * Runs every 10 ticks at night. Each phantom within 32 blocks of a player whose block has a
 * brightness of 8 or more is pushed away from that player and loses its target. It then has a
 * chance to drop a phantom membrane.
 */
package net.selnotro.mobs;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Phantom Photophobia.
 *
 * At night, phantoms near a player that are in light level 8 or above
 * flee from the player and may drop a phantom membrane.
 */
public class PhantomPhotophobiaSystem {

    private static final double FLEE_RANGE        = 16.0;
    private static final double FLEE_SPEED_BOOST  = 0.4;
    private static final float  MEMBRANE_DROP_CHANCE = 0.15f;

    public static void register() {
        ServerTickEvents.END_LEVEL_TICK.register(PhantomPhotophobiaSystem::tick);
    }

    private static void tick(ServerLevel level) {
        // With a period of 10 ticks, phantoms are scanned twice a second.
        if (level.getGameTime() % 10 != 0) return;

        // The clock is taken modulo 24000. Night is 13000 to 23000, both ends included. For
        // example, a clock of 37000 gives 13000, which counts as night.
        long dayTime = level.getOverworldClockTime() % 24000;
        boolean isNight = dayTime >= 13000 && dayTime <= 23000;
        if (!isNight) return;

        for (Player player : level.players()) {
            // Scare phantoms within range every 10 ticks
            AABB box = player.getBoundingBox().inflate(32);
            // A phantom that is near two players is handled once for each player, so in one pass
            // it can be pushed twice and roll the drop twice.
            for (Phantom phantom : level.getEntitiesOfClass(Phantom.class, box,
                    p -> true)) {

                // Photophobia — phantoms in light flee the player
                int lightLevel = level.getMaxLocalRawBrightness(phantom.blockPosition());
                // The check uses the highest brightness at the phantom's block position.
                if (lightLevel >= 8) {
                    Vec3 fleeDir = phantom.position()
                            .subtract(player.position()).normalize();
                    // Velocity is the unit vector away from the player scaled by 0.4. The vertical
                    // part is at least 0.2, so the phantom always climbs. For example, a phantom
                    // straight below the player gets y = -0.4, which is raised to 0.2.
                    phantom.setDeltaMovement(
                            fleeDir.x * FLEE_SPEED_BOOST,
                            Math.max(fleeDir.y * FLEE_SPEED_BOOST, 0.2),
                            fleeDir.z * FLEE_SPEED_BOOST);
                    phantom.setTarget(null);
                    // The chance is 15 percent for each qualifying scan. A phantom that stays lit
                    // can therefore drop a membrane many times.
                    if (level.getRandom().nextFloat() < MEMBRANE_DROP_CHANCE)
                        phantom.spawnAtLocation(level, new ItemStack(Items.PHANTOM_MEMBRANE, 1));
                }
            }
        }
    }
}
