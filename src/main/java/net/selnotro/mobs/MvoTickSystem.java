package net.selnotro.mobs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side overworld tick handler:
 *
 * 1. Recipe unlocks         — every 20 ticks, based on carried items
 * 2. Glow trim light        — every 20 ticks, light block at the player's
 * position + membrane wall advancement
 * 3. Oculus Evasion         — every 40 ticks, reduces mob follow range when
 * phantom membrane trims are equipped
 * 4. Phantom Photophobia    — every 40 ticks at night, phantoms in light flee
 */
public class MvoTickSystem {

    private static final ResourceKey<TrimMaterial> PHANTOM_MATERIAL = ResourceKey.create(
            Registries.TRIM_MATERIAL,
            Identifier.fromNamespaceAndPath("minecraft", "phantom_membrane"));

    private static final ResourceKey<TrimMaterial> GLOW_MATERIAL = ResourceKey.create(
            Registries.TRIM_MATERIAL,
            Identifier.fromNamespaceAndPath("minecraft", "glow_ink_sac"));
    /**
     * Kept apart from GlowTrimLightSystem's map. Each class removes only the lights it recorded
     * itself.
     */
    private static final Map<UUID, BlockPos> glowLightPositions = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_LEVEL_TICK.register(MvoTickSystem::tick);
        // A player leaving the level (logging out, changing dimension, the server stopping) takes
        // its light along, since no later tick of this level sees the player again.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            BlockPos lightPos = entity instanceof Player ? glowLightPositions.remove(entity.getUUID()) : null;
            if (lightPos != null && level.getBlockState(lightPos).is(Blocks.LIGHT))
                level.removeBlock(lightPos, false);
        });
    }

    private static void tick(ServerLevel level) {
        // Only the overworld is handled. Other dimensions get no unlocks, lights, evasion or
        // photophobia.
        if (!level.dimension().equals(Level.OVERWORLD))
            return;

        long time = level.getGameTime();

        // Night is strictly between 13000 and 23000. For example, clock 37500 gives 13500, which
        // is night, while 13000 itself is not.
        long dayTime = level.getOverworldClockTime() % 24000L;
        boolean isNight = dayTime > 13000L && dayTime < 23000L;

        // Every 40th tick is also a 20th tick, so on those ticks all four sections run.
        boolean tick20 = time % 20 == 0;
        boolean tick40 = time % 40 == 0;

        for (Player player : level.players()) {
            // Unlocks and advancements need a ServerPlayer, so other Player types are skipped.
            if (!(player instanceof net.minecraft.server.level.ServerPlayer sp))
                continue;

            java.util.UUID uid = player.getUUID();

            Inventory inv = player.getInventory();

            // --- Recipe unlocks from carried items ---
            if (tick20) {
                net.minecraft.server.MinecraftServer server = level.getServer();
                // Unlocks are requested again every 20 ticks for as long as the item is carried.
                if (inv.hasAnyMatching(s -> s.is(Items.PHANTOM_MEMBRANE))) {
                    RecipeUnlockSystem.unlock(sp, server, "mvo_mobs:scarecrow");
                    RecipeUnlockSystem.unlock(sp, server, "mvo_mobs:haunted_soil");
                    RecipeUnlockSystem.unlock(sp, server, "mvo_mobs:blindness_arrow");
                }
                if (inv.hasAnyMatching(s -> s.is(
                        net.selnotro.mobs.item.MvoMobsItems.GUANO)))
                    RecipeUnlockSystem.unlock(sp, server, "mvo_mobs:guano_to_bonemeal");
            }

            // --- Glow Ink Sac armor: dynamic light + advancement ---
            if (tick20) {
                int glowTrims = GlowTrimLightSystem.countGlowTrims(player);
                BlockPos currentPos = player.blockPosition();
                BlockPos lastPos = glowLightPositions.get(uid);

                // Remove old light block if player moved away from it or if trims were removed
                if (lastPos != null && (!lastPos.equals(currentPos) || glowTrims == 0)) {
                    // Only a light block is removed, so a block placed at the old spot since then
                    // survives.
                    if (level.getBlockState(lastPos).is(Blocks.LIGHT)) {
                        level.removeBlock(lastPos, false);
                    }
                    glowLightPositions.remove(uid);
                }

                if (glowTrims > 0) {
                    BlockState currentState = level.getBlockState(currentPos);
                    // Nothing is placed when the spot is neither air nor the light placed here
                    // before (which takes the new trim count), and no position is stored, so
                    // there is nothing to clean up later.
                    if (currentState.isAir() || currentState.is(Blocks.LIGHT) && currentPos.equals(lastPos)) {
                        level.setBlock(currentPos,
                                Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, glowTrims),
                                Block.UPDATE_ALL);
                        glowLightPositions.put(uid, currentPos);
                    }
                }

                // Advancement unlock
                if (EvasionSystem.countPhantomTrims(player) >= 4)
                    MvoAdvancementSystem.grant(sp, "mvo_mobs:adventure/membrane_wall");
            }

            // --- Oculus Evasion: every 40 ticks ---
            if (tick40) {
                int trimCount = EvasionSystem.countPhantomTrims(player);
                if (trimCount > 0) {
                    // Phantom membrane trims reduce targeting range by 10% per piece
                    double reductionFactor = 1.0 - (trimCount * 0.1);

                    // Only mobs within 32 blocks of the player's bounding box are checked. Mobs
                    // farther away keep their target.
                    AABB box = player.getBoundingBox().inflate(32);
                    List<net.minecraft.world.entity.Mob> targeting = level.getEntitiesOfClass(
                            net.minecraft.world.entity.Mob.class, box,
                            m -> m.getTarget() == player);

                    for (net.minecraft.world.entity.Mob mob : targeting) {
                        double followRange = mob.getAttributeValue(
                                net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE);
                        // For example, 3 trims give a factor of 0.7, so a follow range of 16
                        // becomes 11.2. A mob more than 11.2 blocks away loses the player as its
                        // target.
                        double effectiveRange = followRange * reductionFactor;
                        if (mob.distanceTo(player) > effectiveRange) {
                            // Only the current target is cleared. The mob's own AI may pick the
                            // player again later.
                            mob.setTarget(null);
                        }
                    }
                }
            }

            // --- Phantom Photophobia: fleeing at night ---
            if (tick40) {
                if (isNight) {
                    AABB box = player.getBoundingBox().inflate(32);
                    // Overlapping boxes mean a phantom near two players is pushed once for each
                    // player. The last player in the loop sets its final motion.
                    for (net.minecraft.world.entity.monster.Phantom phantom : level.getEntitiesOfClass(
                            net.minecraft.world.entity.monster.Phantom.class, box,
                            p -> true)) {
                        // Raw brightness at the phantom's block is 0 to 15, and 8 or more counts
                        // as lit.
                        int lightLevel = level.getMaxLocalRawBrightness(phantom.blockPosition());
                        if (lightLevel < 8)
                            continue;
                        Vec3 fleeDir = phantom.position().subtract(player.position()).normalize();
                        // Horizontal push is 0.4 times the direction away from the player.
                        // Vertical speed is at least 0.2, so a fleeing phantom always rises. If
                        // the phantom sits exactly on the player, only the 0.2 lift applies.
                        phantom.setDeltaMovement(fleeDir.x * 0.4, Math.max(fleeDir.y * 0.4, 0.2), fleeDir.z * 0.4);
                        phantom.setTarget(null);
                        // A 15% chance per lit phantom per check, repeated every 40 ticks while it
                        // stays lit and near a player.
                        if (level.getRandom().nextFloat() < 0.15f)
                            phantom.spawnAtLocation(level, new ItemStack(Items.PHANTOM_MEMBRANE, 1));
                    }
                }
            }

        } // end player loop

    }
}
