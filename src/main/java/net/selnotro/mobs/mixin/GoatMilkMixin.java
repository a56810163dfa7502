/*
 * Replaces bucket milking of an adult goat with a goat milk bucket that records the goat's UUID.
 * It also stores the first of the goat's active effects under that UUID through
 * GoatMilkBucketItem.storeGoatEffect. On the server it uses up the empty bucket, hands over the
 * filled one, plays the milking sound and ends the interaction with SUCCESS.
 */
package net.selnotro.mobs.mixin;

import java.util.Collection;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.selnotro.mobs.item.GoatMilkBucketItem;
import net.selnotro.mobs.item.MvoMobsItems;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Goat.class)
public class GoatMilkMixin {

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void mvo$goatMilk(Player player, InteractionHand hand,
                               CallbackInfoReturnable<InteractionResult> cir) {
        Goat self = (Goat) (Object) this;

        ItemStack held = player.getItemInHand(hand);
        // Any other item, a baby goat, or the client side leaves vanilla mobInteract to decide.
        if (!held.is(Items.BUCKET)) return;
        if (self.isBaby()) return;  // baby goats can't be milked

        if (self.level().isClientSide()) return;

        // Give goat milk bucket instead of vanilla milk bucket
        ItemStack milkBucket = new ItemStack(MvoMobsItems.GOAT_MILK_BUCKET);
        // The bucket names its goat, so drinking it takes only that goat's stored effect.
        CompoundTag milked = new CompoundTag();
        // The UUID is stored as text under the key "goat".
        milked.putString("goat", self.getUUID().toString());
        milkBucket.set(DataComponents.CUSTOM_DATA, CustomData.of(milked));

        // Remember an active effect of this goat, keyed by its UUID
        Collection<MobEffectInstance> effects = self.getActiveEffects();
        // With no active effects nothing new is stored for this goat.
        if (!effects.isEmpty()) {
            // Store first active effect only
            MobEffectInstance effect = effects.iterator().next();
            // A new instance with the same effect, duration and amplifier is stored, not the
            // goat's live one. With several effects, which one comes first depends on the
            // collection's order.
            net.selnotro.mobs.item.GoatMilkBucketItem.storeGoatEffect(
                    self.getUUID(), new MobEffectInstance(effect.getEffect(),
                            effect.getDuration(), effect.getAmplifier()));
        }

        // Creative players keep the empty bucket but still get a milk bucket. With a full
        // inventory, the milk bucket is dropped at the player.
        if (!player.isCreative()) held.shrink(1);
        if (!player.addItem(milkBucket)) player.drop(milkBucket, false);

        // Play milking sound
        self.level().playSound(null, self.blockPosition(),
                net.minecraft.sounds.SoundEvents.COW_MILK,
                net.minecraft.sounds.SoundSource.NEUTRAL, 1f, 1f);

        // SUCCESS cancels the vanilla method, so no plain milk bucket is given as well.
        cir.setReturnValue(InteractionResult.SUCCESS);
    }
}
