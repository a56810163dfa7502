package net.selnotro.mobs.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.lwjgl.glfw.GLFW;

/**
 * Watches for the Glow Sense keybind on the client and sends
 * {@link GlowSensePayload} to the server when eligible.
 */
public class GlowSenseKeyHandler {

    /** Registered keybind — Defaulted to "R" in Controls. */
    public static KeyMapping GLOW_SENSE_KEY;

    /**
     * Edge detection: a press fires once, and every early return still updates wasDown, so holding
     * the key does not retry each tick.
     */
    private static boolean wasDown = false;
    private static int cooldown = 0; // client-side cooldown tracking

    public static void register() {
        GLOW_SENSE_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.mvo_mobs.glow_sense",
                GLFW.GLFW_KEY_R,
                KeyMapping.Category.MISC));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With a screen open or no player, the cooldown does not count down.
            if (client.player == null || client.screen != null) return;

            if (cooldown > 0) cooldown--;

            boolean isDown = GLOW_SENSE_KEY.isDown();
            if (isDown && !wasDown) {
                // Check if the helmet has the glow_sense enchantment
                var helmet = client.player.getItemBySlot(
                        net.minecraft.world.entity.EquipmentSlot.HEAD);
                if (helmet.isEmpty()) { wasDown = isDown; return; }

                var enchants = helmet.get(net.minecraft.core.component.DataComponents.ENCHANTMENTS);
                if (enchants == null || enchants.isEmpty()) { wasDown = isDown; return; }

                // Matched by registry key, so any level of the enchantment counts.
                boolean hasEnchant = enchants.keySet().stream().anyMatch(h ->
                        h.is(ResourceKey.create(Registries.ENCHANTMENT,
                                Identifier.fromNamespaceAndPath("mvo_mobs", "glow_sense"))));
                // A missing enchantment or an active cooldown fails silently; only a missing ink
                // sac shows a message.
                if (!hasEnchant || cooldown > 0) { wasDown = isDown; return; }

                // Must be holding a glow ink sac in offhand (hint to player)
                var offhand = client.player.getOffhandItem();
                // A missing ink sac shows a message but does not start the cooldown.
                if (!offhand.is(net.minecraft.world.item.Items.GLOW_INK_SAC)) {
                    client.gui.setOverlayMessage(
                            net.minecraft.network.chat.Component.literal("You need to hold a Glow Ink Sac"),
                            false);
                    wasDown = isDown;
                    return;
                }

                ClientPlayNetworking.send(new GlowSensePayload());
                // 600 ticks at 20 ticks per second. It starts as soon as the request is sent,
                // whatever the server does with it.
                cooldown = 600; // 30s client-side cooldown
            }
            wasDown = isDown;
        });
    }
}
