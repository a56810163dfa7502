/*
 * Defines an empty client-to-server packet, identified as mvo_mobs:glow_sense_activate.
 * GlowSenseKeyHandler sends it after its helmet enchantment, offhand item and cooldown checks
 * pass.
 */
package net.selnotro.mobs.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Sent client → server when the player presses the Glow Sense key (default: R).
 */
public record GlowSensePayload() implements CustomPacketPayload {

    public static final Type<GlowSensePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("mvo_mobs", "glow_sense_activate"));

    /**
     * The unit codec writes no bytes. Decoding always returns this same instance.
     */
    public static final StreamCodec<FriendlyByteBuf, GlowSensePayload> CODEC =
            StreamCodec.unit(new GlowSensePayload());

    @Override
    public Type<GlowSensePayload> type() { return TYPE; }
}
