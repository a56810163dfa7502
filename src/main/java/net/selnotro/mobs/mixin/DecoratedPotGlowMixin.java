/*
 * Intercepts item use on a decorated pot so a phantom membrane or glow ink sac can be applied to,
 * or taken back from, the pot's block entity through DecorativeGlowData. Each branch that acts
 * writes the flag, marks the block entity changed, sends a block update and ends vanilla handling
 * with SUCCESS. The client only answers SUCCESS, and the server makes the change.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DecoratedPotBlock;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.selnotro.mobs.DecorativeGlowData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DecoratedPotBlock.class)
public class DecoratedPotGlowMixin {

    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void mvo$potInteract(
            ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit,
            CallbackInfoReturnable<InteractionResult> cir) {

        // Without a pot block entity at this position, vanilla useItemOn runs unchanged.
        if (!(level.getBlockEntity(pos) instanceof DecoratedPotBlockEntity be)) return;
        // The client claims the use as SUCCESS without touching any data.
        if (level.isClientSide()) { cir.setReturnValue(InteractionResult.SUCCESS); return; }

        // The cast holds because the client case has already returned.
        ServerLevel serverLevel = (ServerLevel) level;

        // Apply Phantom Membrane
        if (stack.is(Items.PHANTOM_MEMBRANE) && !DecorativeGlowData.isPhantom(be)) {
            // Membrane is checked before ink, and each check also needs the effect to be absent,
            // so re-applying an effect the pot already has falls through to removal.
            DecorativeGlowData.setPhantom(be, true);
            be.setChanged();
            // Old and new state are the same; the call resyncs the changed block entity without
            // changing the block.
            serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            // Creative players keep the item.
            if (!player.isCreative()) stack.shrink(1);
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        // Apply Glow Ink Sac
        if (stack.is(Items.GLOW_INK_SAC) && !DecorativeGlowData.isGlowing(be)) {
            DecorativeGlowData.setGlowing(be, true);
            be.setChanged();
            serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            if (!player.isCreative()) stack.shrink(1);
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        // Otherwise remove an applied effect and drop its item
        if (DecorativeGlowData.isPhantom(be)) {
            // Removal is reached with any held item, e.g. a membrane on a phantom pot. Phantom
            // comes off before glow, so one use removes one effect. If neither is set, no return
            // value is set and vanilla handling continues.
            DecorativeGlowData.setPhantom(be, false);
            be.setChanged();
            serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            // The item is dropped at the pot's position, not put into the player's inventory.
            net.minecraft.world.level.block.Block.popResource(level, pos,
                    new ItemStack(Items.PHANTOM_MEMBRANE));
            cir.setReturnValue(InteractionResult.SUCCESS);
        } else if (DecorativeGlowData.isGlowing(be)) {
            DecorativeGlowData.setGlowing(be, false);
            be.setChanged();
            serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            net.minecraft.world.level.block.Block.popResource(level, pos,
                    new ItemStack(Items.GLOW_INK_SAC));
            cir.setReturnValue(InteractionResult.SUCCESS);
        }
    }
}
