package net.selnotro.mobs.network;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.client.GlowSensePayload;

/**
 * Server-side handler for {@link GlowSensePayload}.
 *
 * When a player with Glow Sense on their helmet and with Glow Ink in their
 * off-hand presses the glow-sense key, this handler:
 * 1. Consumes one Glow Ink from off-hand
 * 2. Applies 6 s GLOWING to all LivingEntities within 40 block radius
 * 3. Adds 30 s cooldown to the glow ink item in off-hand
 * 4. Plays a feedback sound
 *
 * Server authority: enchantment presence, ink availability, ink slot all
 * determined server-side from the player's actual inventory.
 */
public class GlowSenseHandler {

    /**
     * Half-width of a cube, not a sphere radius: the box corners reach about 69 blocks away
     * (40·√3).
     */
    private static final double RANGE = 40.0;
    private static final int GLOW_DURATION = 120; // 6 seconds at 20 tps

    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(GlowSensePayload.TYPE, GlowSensePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(GlowSensePayload.TYPE, GlowSenseHandler::handleGlowSense);
    }

    private static void handleGlowSense(GlowSensePayload payload, ServerPlayNetworking.Context ctx) {
        ServerPlayer player = ctx.player();
        // The helmet is checked before the ink, so a player without the enchantment gets no sound
        // or message.
        ctx.server().execute(() -> {
            // Check player is wearing Glow Sense helmet
            ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
            if (helmet.isEmpty()) return;
            ItemEnchantments enchants = helmet.get(DataComponents.ENCHANTMENTS);
            if (enchants == null) return;
            // Matched by key only, so any level of the enchantment qualifies.
            ResourceKey<Enchantment> glowSenseKey = ResourceKey.create(Registries.ENCHANTMENT,
                    Identifier.fromNamespaceAndPath("mvo_mobs", "glow_sense"));
            boolean hasEnchant = enchants.keySet().stream()
                    .anyMatch(h -> h.is(glowSenseKey));
            if (!hasEnchant) return;

            // Check Glow Ink in off-hand
            ItemStack offhand = player.getOffhandItem();
            // Only the off-hand is checked. A missing ink returns before anything is consumed or
            // put on cooldown.
            if (!offhand.is(Items.GLOW_INK_SAC)) {
                // Feedback: no ink -> flat sound
                player.level().playSound(null, player.blockPosition(),
                        SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 1.0F, 1.0F);
                // true shows the message above the hotbar rather than in chat.
                player.sendSystemMessage(net.minecraft.network.chat.Component
                        .translatable("mvo_mobs.glow_sense.no_ink"), true);
                return;
            }

            // Within the cooldown a request uses nothing.
            if (player.getCooldowns().isOnCooldown(offhand)) return;

            // 30-second cooldown on the ink sac, set before the last sac is used up
            player.getCooldowns().addCooldown(offhand, 600);

            // Consume one ink
            offhand.shrink(1);

            // Apply GLOWING to all living entities in range (except self)
            AABB box = player.getBoundingBox().inflate(RANGE);
            // Every living entity in the box is affected, including other players, except the
            // user. The 600-tick cooldown above is 30 s at 20 tps.
            List<LivingEntity> nearby = player.level().getEntitiesOfClass(
                    LivingEntity.class, box, e -> e != player
            );
            for (LivingEntity entity : nearby) {
                entity.addEffect(new MobEffectInstance(
                        MobEffects.GLOWING, GLOW_DURATION, 0, false, true));
            }

            // Use feedback sound
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.GLOW_INK_SAC_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        });
    }
}
