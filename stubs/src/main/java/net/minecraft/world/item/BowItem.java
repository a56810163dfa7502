// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.Level;

/** A bow: drawn while used, it shoots the arrow that its ammunition item makes when released. */
public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (findAmmo(player).isEmpty()) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    /** Shoots one arrow with a speed that grows over a 20-tick draw; true when it shot. */
    @Override
    public boolean releaseUsing(ItemStack bow, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return false;
        ItemStack ammo = findAmmo(player);
        float draw = (getUseDuration(bow, entity) - timeLeft) / 20.0F;
        float power = Math.min((draw * draw + draw * 2.0F) / 3.0F, 1.0F);
        if (ammo.isEmpty() || power < 0.1F) return false;
        if (!level.isClientSide()) {
            AbstractArrow arrow = ((ArrowItem) ammo.getItem()).createArrow(level, ammo, player, bow);
            arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, power * 3.0F, 1.0F);
            level.addFreshEntity(arrow);
        }
        ammo.consume(1, player);
        return true;
    }

    /** The off-hand arrows, else the first arrows in the inventory: items of #minecraft:arrows. */
    private static ItemStack findAmmo(Player player) {
        if (isArrow(player.getOffhandItem())) return player.getOffhandItem();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (isArrow(stack)) return stack;
        }
        return ItemStack.EMPTY;
    }

    private static boolean isArrow(ItemStack stack) {
        return BuiltInRegistries.ITEM.isInTag(Identifier.withDefaultNamespace("arrows"), stack.getItem());
    }
}
