package net.selnotro.mobs.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.selnotro.mobs.entity.MvoMobsEntities;

public class ScarecrowItem extends Item {

    public ScarecrowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(context, MvoMobsEntities.SCARECROW);
    }

    /**
     * Places a new entity of the type at the centre of the block beside the clicked face (on top
     * of the block when its top is clicked), facing the player. One item is used unless the player
     * is creative. The client only answers SUCCESS.
     */
    static InteractionResult place(UseOnContext context, EntityType<?> type) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        Entity entity = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (entity == null) return InteractionResult.FAIL;
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        Player player = context.getPlayer();
        if (player != null) entity.setYRot(player.getYRot() + 180.0F);
        level.addFreshEntity(entity);
        if (player == null || !player.isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
