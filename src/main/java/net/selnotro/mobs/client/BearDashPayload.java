/*
 * Defines the client-to-server packet for a bear dash: a record holding one boolean, identified as
 * mvo_mobs:bear_dash. BearDashKeyHandler sends it with true when jump is released after the
 * minimum hold.
 */
package net.selnotro.mobs.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Sent client → server when the player releases jump while riding a PolarBear.
 */
public record BearDashPayload(boolean pressed) implements CustomPacketPayload {
    public static final Type<BearDashPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("mvo_mobs", "bear_dash"));

    /**
     * The codec writes the single boolean and reads it back in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, BearDashPayload> CODEC =
            StreamCodec.ofMember(
                    (payload, buf) -> buf.writeBoolean(payload.pressed()),
                    buf -> new BearDashPayload(buf.readBoolean())
            );

    @Override
    public Type<BearDashPayload> type() { return TYPE; }
}
