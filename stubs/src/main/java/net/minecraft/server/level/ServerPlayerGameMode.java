// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/** The ways a player acts on the world, as the client's clicks reach the server. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Right click in the air: Fabric's UseItemCallback first, then the item's own use. */
    public InteractionResult useItem(InteractionHand hand) {
        Level level = player.level();
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(player, level, hand);
        if (result != InteractionResult.PASS) return result;
        ItemStack stack = player.getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(level, player, hand);
    }

    /**
     * Right click on a block: the block's useItemOn (skipped while sneaking with an item), then
     * its useWithoutItem for the main hand, then the item's useOn.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        Level level = player.level();
        ItemStack stack = player.getItemInHand(hand);
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (!player.isShiftKeyDown() || stack.isEmpty()) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction() || result == InteractionResult.FAIL) return result;
            if (hand == InteractionHand.MAIN_HAND) {
                result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
    }

    /** Right click on an entity: Fabric's UseEntityCallback first, then the entity's interact. */
    public InteractionResult interact(Entity entity, InteractionHand hand) {
        EntityHitResult hit = new EntityHitResult(entity);
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(player, player.level(), hand, entity, hit);
        if (result != InteractionResult.PASS) return result;
        return entity.interact(player, hand, hit.getLocation());
    }

    public void attack(Entity target) {
        player.attack(target);
    }

    /** Breaking a block: it is removed, then (unless creative) the block's playerDestroy drops what it drops. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        level.removeBlock(pos, false);
        if (!player.isCreative()) {
            state.getBlock().playerDestroy(level, player, pos, state, blockEntity, player.getMainHandItem().copy());
        }
        return true;
    }

    public boolean ride(Entity vehicle) {
        return player.startRiding(vehicle);
    }
}
