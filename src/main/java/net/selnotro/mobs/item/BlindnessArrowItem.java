package net.selnotro.mobs.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.selnotro.mobs.entity.BlindnessArrowEntity;

/**
 * Arrow item whose projectile spawns as {@link BlindnessArrowEntity}. The
 * base {@link ArrowItem#createArrow} returns a vanilla Arrow, so we override
 * to swap in the custom entity.
 */
public class BlindnessArrowItem extends ArrowItem {

    public BlindnessArrowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter, ItemStack weapon) {
        // Every arrow from this item, whatever the weapon, is a BlindnessArrowEntity built from
        // the ammo stack and the weapon that shot it.
        return new BlindnessArrowEntity(level, shooter, ammo, weapon);
    }
}
