/*
 * Places a crop scarecrow entity when used on a block. It reuses ScarecrowItem's placement, so
 * both items position, face and consume the same way.
 */
package net.selnotro.mobs.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.selnotro.mobs.entity.MvoMobsEntities;

public class CropScarecrowItem extends Item {

    public CropScarecrowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return ScarecrowItem.place(context, MvoMobsEntities.CROP_SCARECROW);
    }
}
