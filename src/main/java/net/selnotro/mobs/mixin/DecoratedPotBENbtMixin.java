/*
 * Persists two extra boolean flags that DecorativeGlowData holds for each decorated pot. They are
 * written after the vanilla save and read back after the vanilla load, so both hooks must use the
 * same keys.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.selnotro.mobs.DecorativeGlowData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DecoratedPotBlockEntity.class)
public class DecoratedPotBENbtMixin {

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void mvo$save(ValueOutput output, CallbackInfo ci) {
        // The cast through Object lets the mixin class refer to the pot instance it is merged
        // into.
        DecoratedPotBlockEntity self = (DecoratedPotBlockEntity) (Object) this;
        output.putBoolean("mvo_glowing", DecorativeGlowData.isGlowing(self));
        output.putBoolean("mvo_phantom", DecorativeGlowData.isPhantom(self));
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void mvo$load(ValueInput input, CallbackInfo ci) {
        DecoratedPotBlockEntity self = (DecoratedPotBlockEntity) (Object) this;
        // Data saved without these keys loads with both flags set to false.
        DecorativeGlowData.setGlowing(self, input.getBooleanOr("mvo_glowing", false));
        DecorativeGlowData.setPhantom(self, input.getBooleanOr("mvo_phantom", false));
    }
}
