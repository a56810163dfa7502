package net.selnotro.mobs.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractBannerBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.selnotro.mobs.DecorativeGlowData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Banner interactions:
 *  - Phantom Membrane item  -> apply phantom (pops out translucent). Only if not already phantom.
 *  - Glow Ink Sac item      -> apply glowing. Only if not already glowing.
 *  - Any other use on phantom -> pops Phantom Membrane entity, clears phantom.
 *  - Any other use on glowing -> pops Glow Ink Sac entity, clears glowing.
 *
 * On the server, uses on an undecorated banner that match none of the above continue to vanilla.
 */
@Mixin(BlockBehaviour.class)
public class BannerInteractMixin {

    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void mvo$bannerInteract(ItemStack stack, BlockState state, Level level,
                                    BlockPos pos, Player player, InteractionHand hand,
                                    BlockHitResult hit,
                                    CallbackInfoReturnable<InteractionResult> cir) {
        // The injection targets BlockBehaviour, so it runs for every block. Non-banners return
        // here and vanilla handles them untouched.
        if (!(state.getBlock() instanceof AbstractBannerBlock)) return;
        if (!(level.getBlockEntity(pos) instanceof BannerBlockEntity be)) return;
        // The client always reports SUCCESS for banners; the server decides what actually happens.
        if (level.isClientSide()) {
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }
        ServerLevel sl = (ServerLevel) level;

        // Phantom membrane -> enable phantom (only if not already).
        if (stack.is(Items.PHANTOM_MEMBRANE) && !DecorativeGlowData.isPhantom(be)) {
            DecorativeGlowData.setPhantom(be, true);
            // Marks the block entity dirty so the new flag is saved with the chunk.
            be.setChanged();
            // UPDATE_ALL updates neighbours and sends the change to clients so they redraw the banner.
            sl.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            // Creative players keep the item.
            if (!player.isCreative()) stack.shrink(1);
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        // Glow ink sac -> enable glowing (only if not already).
        if (stack.is(Items.GLOW_INK_SAC) && !DecorativeGlowData.isGlowing(be)) {
            DecorativeGlowData.setGlowing(be, true);
            be.setChanged();
            sl.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            if (!player.isCreative()) stack.shrink(1);
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        // Otherwise drop the matching item and clear the flag (phantom first).
        if (DecorativeGlowData.isPhantom(be)) {
            DecorativeGlowData.setPhantom(be, false);
            be.setChanged();
            sl.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            Block.popResource(level, pos, new ItemStack(Items.PHANTOM_MEMBRANE));
            cir.setReturnValue(InteractionResult.SUCCESS);
        } else if (DecorativeGlowData.isGlowing(be)) {
            DecorativeGlowData.setGlowing(be, false);
            be.setChanged();
            sl.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            Block.popResource(level, pos, new ItemStack(Items.GLOW_INK_SAC));
            cir.setReturnValue(InteractionResult.SUCCESS);
        }
    }
}
