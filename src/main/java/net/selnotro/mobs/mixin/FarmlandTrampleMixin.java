/*
 * Stops farmland from handling a fall, and so from being trampled, while any CropScarecrowEntity
 * is inside a box reaching RADIUS blocks out from the farmland block.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.entity.CropScarecrowEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FarmlandBlock.class)
public class FarmlandTrampleMixin {

    @Inject(method = "fallOn", at = @At("HEAD"), cancellable = true)
    private void mvo$preventTrample(Level level, BlockState state, BlockPos pos,
                                     Entity entity, double fallDistance,
                                     CallbackInfo ci) {
        // new AABB(pos) is the one-block box. Inflating it on every side by, for example, 8 gives
        // a box 17 blocks across centred on the farmland.
        AABB search = new AABB(pos).inflate(CropScarecrowEntity.RADIUS);
        if (!level.getEntitiesOfClass(CropScarecrowEntity.class, search, e -> true).isEmpty()) {
            // Cancelling at HEAD skips the whole vanilla fallOn for that landing, for every kind
            // of entity.
            ci.cancel();
        }
    }
}
