// Stand-in of the host (Fabric API): plain, written from the mod's callers.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Client and server share one process: a payload goes through its codec's bytes to the server's receiver. */
public final class ClientPlayNetworking {
    public static <T extends CustomPacketPayload> void send(T payload) {
        @SuppressWarnings("unchecked")
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        StreamCodec<? super FriendlyByteBuf, T> codec = PayloadTypeRegistry.serverboundPlay().codec(type);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        T received = codec.decode(buf);
        Minecraft client = Minecraft.getInstance();
        ServerPlayNetworking.receive(received,
                new ServerPlayNetworking.Context((ServerPlayer) client.player, client.getSingleplayerServer()));
    }
}
