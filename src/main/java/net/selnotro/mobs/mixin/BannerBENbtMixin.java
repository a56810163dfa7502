/*
 * Persists the two decorative flags that DecorativeGlowData keeps for a banner block entity. After
 * the vanilla save writes its data, both flags are written as booleans. After the vanilla load
 * reads its data, both are read back, and a missing key loads as false.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.selnotro.mobs.DecorativeGlowData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Saves and loads the phantom / glowing decorative flags for banners.
 */
@Mixin(BannerBlockEntity.class)
public class BannerBENbtMixin {

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void mvo$save(ValueOutput output, CallbackInfo ci) {
        BannerBlockEntity self = (BannerBlockEntity) (Object) this;
        output.putBoolean("mvo_phantom", DecorativeGlowData.isPhantom(self));
        output.putBoolean("mvo_glowing", DecorativeGlowData.isGlowing(self));
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void mvo$load(ValueInput input, CallbackInfo ci) {
        BannerBlockEntity self = (BannerBlockEntity) (Object) this;
        // These keys must match the ones written in mvo$save; renaming only one side would lose
        // the flags on reload.
        DecorativeGlowData.setPhantom(self, input.getBooleanOr("mvo_phantom", false));
        DecorativeGlowData.setGlowing(self, input.getBooleanOr("mvo_glowing", false));
    }
}
