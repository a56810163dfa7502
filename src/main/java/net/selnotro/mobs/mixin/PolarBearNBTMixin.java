/*
 * Persists a bear's PolarBearState entries in its own save data. On save, the owner UUID, any fish
 * count and the sitting flag are written under mvo_ keys. On load, the keys that are present are
 * put back into the maps under the bear's UUID.
 */
package net.selnotro.mobs.mixin;

import java.util.UUID;

import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.selnotro.mobs.PolarBearState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PolarBear.class)
public class PolarBearNBTMixin {

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void mvo$save(ValueOutput output, CallbackInfo ci) {
        PolarBear self = (PolarBear)(Object)this;
        UUID uid = self.getUUID();
        UUID owner = PolarBearState.tameOwners.get(uid);
        if (owner != null) output.putString("mvo_owner", owner.toString());
        // Integer.MIN_VALUE stands for no entry, so a bear without a count writes no mvo_fish_fed
        // key.
        int fishFed = PolarBearState.fishFed.getOrDefault(uid, Integer.MIN_VALUE);
        if (fishFed != Integer.MIN_VALUE) output.putInt("mvo_fish_fed", fishFed);
        // Sitting is always written, as false when absent, so every loaded bear gets an explicit
        // sitting entry.
        output.putBoolean("mvo_sitting", PolarBearState.sitting.getOrDefault(uid, false));
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void mvo$load(ValueInput input, CallbackInfo ci) {
        PolarBear self = (PolarBear)(Object)this;
        UUID uid = self.getUUID();
        input.getString("mvo_owner").ifPresent(s -> {
            // An owner string that is not a valid UUID is ignored and adds no owner entry.
            try { PolarBearState.tameOwners.put(uid, UUID.fromString(s)); }
            catch (IllegalArgumentException e) { }
        });
        input.getInt("mvo_fish_fed").ifPresent(v -> PolarBearState.fishFed.put(uid, v));
        PolarBearState.sitting.put(uid, input.getBooleanOr("mvo_sitting", false));
    }
}
