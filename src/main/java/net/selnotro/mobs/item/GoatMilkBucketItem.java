package net.selnotro.mobs.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * Goat milk bucket — drinking it clears all status effects, grants regeneration
 * for 8 seconds, restores a little food and applies the effect stored for the
 * goat it was milked from.
 */
public class GoatMilkBucketItem extends Item {

    // Goat UUID -> status effect stored for that goat.
    private static final Map<UUID, MobEffectInstance> pendingEffects = new HashMap<>();

    public GoatMilkBucketItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * A second call for the same goat UUID replaces the effect stored earlier.
     */
    public static void storeGoatEffect(UUID goatUuid, MobEffectInstance effect) {
        pendingEffects.put(goatUuid, effect);
    }

    /**
     * Returns null when nothing is stored; a stored effect can be taken only once.
     */
    public static MobEffectInstance consumeEffect(UUID goatUuid) {
        return pendingEffects.remove(goatUuid);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide() && entity instanceof Player player) {
            // Effects are cleared first so the regeneration and goat effect added below are kept.
            player.removeAllEffects();
            // 8 seconds (160 ticks) of regeneration I.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 0));
            // Restore some food as a bonus.
            player.getFoodData().eat(2, 0.4f);
            // Apply the pending effect of the goat this bucket was milked from, if any.
            MobEffectInstance pending = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                    .copyTag().getString("goat").map(UUID::fromString)
                    .map(GoatMilkBucketItem::consumeEffect).orElse(null);
            if (pending != null) {
                player.addEffect(pending);
            }
        }
        // Creative players keep the full bucket; otherwise one is used up and an empty bucket is
        // returned.
        if (entity instanceof Player player && player.isCreative()) {
            return stack;
        }
        stack.shrink(1);
        return new ItemStack(Items.BUCKET);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 32 ticks is 1.6 seconds of drinking.
        return 32; // same as milk bucket
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }
}
