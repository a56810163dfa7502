/*
 * Every fifth game tick, in every level, counts the phantom-membrane armor trims on each player.
 * Mobs within 32 blocks that target that player then drop the target if they stand farther away
 * than their follow range, shortened by 10% per trim. countPhantomTrims is public and only reads
 * the four armor slots. register must be called once so the tick hook runs.
 */
package net.selnotro.mobs;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class EvasionSystem {

    private static final ResourceKey<net.minecraft.world.item.equipment.trim.TrimMaterial> PHANTOM_MATERIAL =
            ResourceKey.create(Registries.TRIM_MATERIAL, Identifier.fromNamespaceAndPath("minecraft", "phantom_membrane"));

    public static void register() {
        ServerTickEvents.END_LEVEL_TICK.register(EvasionSystem::tick);
    }

    private static void tick(ServerLevel level) {
        // Checking only when game time is a multiple of 5 keeps the entity searches cheap; between
        // checks a mob keeps its target.
        if (level.getGameTime() % 5 != 0) return; // Re-eval every 5 ticks

        for (Player player : level.players()) {
            int trimCount = countPhantomTrims(player);
            if (trimCount == 0) continue;

            // At most four armor slots are read, so the factor runs from 0.9 for one trim down to
            // 0.6 for four.
            double reductionFactor = 1.0 - (trimCount * 0.10); // 10% per trim

            // Find all nearby mobs whose target is this player
            net.minecraft.world.phys.AABB box = player.getBoundingBox().inflate(32.0);
            level.getEntitiesOfClass(net.minecraft.world.entity.Mob.class, box,
                    m -> m.getTarget() == null || m.getTarget() != player);

            // Mobs outside the 32-block search box are not seen here, so their target is left as
            // it is even if they are beyond the reduced range.
            java.util.List<net.minecraft.world.entity.Mob> targeting =
                    level.getEntitiesOfClass(net.minecraft.world.entity.Mob.class, box,
                            m -> m.getTarget() == player);

            for (net.minecraft.world.entity.Mob mob : targeting) {
                double followRange = mob.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE);
                double effectiveRange = followRange * reductionFactor;
                double dist = mob.distanceTo(player);
                // For example, a follow range of 16 with two trims gives 12.8, so a targeting mob
                // 13 blocks away is cleared while one 12 blocks away keeps the player.
                if (dist > effectiveRange) {
                    // Outside the reduced range — drop aggro
                    mob.setTarget(null);
                }
            }
        }
    }

    public static int countPhantomTrims(Player player) {
        int count = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack piece = player.getItemBySlot(slot);
            if (!piece.isEmpty()) {
                net.minecraft.world.item.equipment.trim.ArmorTrim trim =
                        piece.get(net.minecraft.core.component.DataComponents.TRIM);
                // A piece counts only if it carries a trim component whose material is the phantom
                // membrane key; an untrimmed piece or one with another material adds nothing.
                if (trim != null && trim.material().is(PHANTOM_MATERIAL)) {
                    count++;
                }
            }
        }
        return count;
    }
}
