/*
 * Gives pitcher pods eating behavior through three HEAD injections on Item. Use duration reports
 * 32 ticks and the animation reports EAT. Finishing the use on the server applies Haste and
 * Saturation and takes one pod from non-creative players. Each injection returns at once for any
 * other item, so vanilla logic for those runs untouched.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public class PitcherPodMixin {

    // Finish eating (server)
    @Inject(method = "finishUsingItem", at = @At("HEAD"), cancellable = true)
    private void mvo$pitcherPodEat(ItemStack stack,
                                   Level level,
                                   LivingEntity entity,
                                   CallbackInfoReturnable<ItemStack> cir) {
        if (!stack.is(Items.PITCHER_POD)) {
            return;
        }
        // Returning without setting a value lets vanilla finishUsingItem run on the client, so
        // effects and stack changes come only from the server.
        if (level.isClientSide()) {
            return;
        }

        // 200 ticks at amplifier 0, which is Haste I.
        entity.addEffect(new MobEffectInstance(MobEffects.HASTE, 200, 0));
        // Saturation lasts only 3 ticks, which is a brief burst rather than a lasting effect.
        entity.addEffect(new MobEffectInstance(MobEffects.SATURATION, 3, 0));

        // Creative players keep the pod. Non-player entities are never charged.
        if (entity instanceof Player player && !player.isCreative()) {
            stack.shrink(1);
        }

        // Setting the return value cancels vanilla finishUsingItem on the server. Once a stack of
        // 1 shrinks to 0 it is replaced by EMPTY.
        cir.setReturnValue(stack.isEmpty() ? ItemStack.EMPTY : stack);
    }

    // Vanilla eat duration
    @Inject(method = "getUseDuration", at = @At("HEAD"), cancellable = true)
    private void mvo$pitcherPodDuration(ItemStack stack,
                                        LivingEntity entity,
                                        CallbackInfoReturnable<Integer> cir) {
        if (!stack.is(Items.PITCHER_POD)) return;
        cir.setReturnValue(32);
    }

    // Vanilla eat animation
    @Inject(method = "getUseAnimation", at = @At("HEAD"), cancellable = true)
    private void mvo$pitcherPodAnim(ItemStack stack,
                                    CallbackInfoReturnable<ItemUseAnimation> cir) {
        if (!stack.is(Items.PITCHER_POD)) return;
        cir.setReturnValue(ItemUseAnimation.EAT);
    }
}
