/*
 * Tracks per player whether each shoulder slot holds a bat. After the server player's left or
 * right shoulder entity is set, the tag's "id" string is compared with the bat id. The result is
 * stored through PlayerBatShoulderAccess, whose getters the client renderer mixin reads.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.selnotro.mobs.entity.PlayerBatShoulderAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Erkennt mit, ob in den Schulter-Slots Minecrafts Bat-NBT liegt.
 */
@Mixin(ServerPlayer.class)
public class ServerPlayerShoulderBatMixin {

    @Inject(method = "setShoulderEntityLeft", at = @At("TAIL"))
    private void mvo$onSetShoulderLeft(CompoundTag data, CallbackInfo ci) {
        // getString yields an Optional here, so a tag without an id string, such as an empty one,
        // gives false and resets that shoulder's flag.
        boolean isBat = data.getString("id")
                .map(id -> "minecraft:bat".equals(id))
                .orElse(false);
        ((PlayerBatShoulderAccess) this).mvo$setBatOnShoulderLeft(isBat);
    }

    @Inject(method = "setShoulderEntityRight", at = @At("TAIL"))
    private void mvo$onSetShoulderRight(CompoundTag data, CallbackInfo ci) {
        boolean isBat = data.getString("id")
                .map(id -> "minecraft:bat".equals(id))
                .orElse(false);
        ((PlayerBatShoulderAccess) this).mvo$setBatOnShoulderRight(isBat);
    }
}
