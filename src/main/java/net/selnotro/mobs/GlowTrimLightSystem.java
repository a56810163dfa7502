package net.selnotro.mobs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps a light block at each player's block position, with a light level equal to the number of
 * worn armour pieces that have a glow ink sac trim.
 */
public class GlowTrimLightSystem {

    private static final ResourceKey<TrimMaterial> GLOW_MATERIAL =
            ResourceKey.create(Registries.TRIM_MATERIAL,
                    Identifier.fromNamespaceAndPath("minecraft", "glow_ink_sac"));

    /**
     * Maps a player UUID to the light this class last placed. Only positions stored here are ever
     * removed, and the one map is shared by every level that ticks.
     */
    private static final Map<UUID, BlockPos> lastLightPos = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_LEVEL_TICK.register(GlowTrimLightSystem::tick);
        // A player leaving a level (logging out, changing dimension, the server stopping) takes its
        // light along, so no entry is left to be checked against another level's blocks.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            BlockPos lightPos = entity instanceof Player ? lastLightPos.remove(entity.getUUID()) : null;
            if (lightPos != null && level.getBlockState(lightPos).is(Blocks.LIGHT))
                level.removeBlock(lightPos, false);
        });
    }

    private static void tick(ServerLevel level) {
        // Runs on every fifth game tick of each level, so the light can trail the player by up to
        // 5 ticks.
        if (level.getGameTime() % 5 != 0) return; // every 5 ticks

        for (Player player : level.players()) {
            int glowTrims = countGlowTrims(player);
            UUID uid = player.getUUID();
            BlockPos currentPos = player.blockPosition();
            BlockPos lastPos = lastLightPos.get(uid);

            // Player moved — remove old light block
            if (lastPos != null && !lastPos.equals(currentPos)) {
                // Only a light block is removed, so anything placed at the old spot since then
                // stays.
                if (level.getBlockState(lastPos).is(Blocks.LIGHT)) {
                    level.removeBlock(lastPos, false);
                }
                lastLightPos.remove(uid);
            }

            // No glow trims — clean up and skip
            if (glowTrims == 0) {
                if (lastPos != null && level.getBlockState(lastPos).is(Blocks.LIGHT)) {
                    level.removeBlock(lastPos, false);
                }
                lastLightPos.remove(uid);
                continue;
            }

            // Place light block at current position
            // Light goes only into air, or into the light placed here before, which takes the new
            // count. A player standing in water or grass gets no light and no stored position.
            BlockState currentState = level.getBlockState(currentPos);
            if (currentState.isAir() || currentState.is(Blocks.LIGHT) && currentPos.equals(lastPos)) {
                // UPDATE_ALL updates neighbours and sends the change to clients.
                level.setBlock(currentPos, Blocks.LIGHT.defaultBlockState()
                        .setValue(LightBlock.LEVEL, glowTrims), Block.UPDATE_ALL);
                lastLightPos.put(uid, currentPos);
            }
        }
    }

    /**
     * Checks only the four armour slots, so the result is 0 to 4, which is always a valid light
     * level when non-zero.
     */
    public static int countGlowTrims(Player player) {
        int count = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack piece = player.getItemBySlot(slot);
            if (piece.isEmpty()) continue;
            ArmorTrim trim = piece.get(DataComponents.TRIM);
            if (trim != null && trim.material().is(GLOW_MATERIAL)) {
                count++;
            }
        }
        return count;
    }
}
