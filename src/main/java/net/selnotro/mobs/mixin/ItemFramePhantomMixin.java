/*
 * Lets a player toggle an item frame's invisibility with a phantom membrane. A visible frame uses
 * one up and turns invisible; an invisible frame turns visible and drops a membrane.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemFrame.class)
public class ItemFramePhantomMixin {

    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void mvo$phantomFrame(Player player, InteractionHand hand,
                                   Vec3 hitPos, CallbackInfoReturnable<InteractionResult> cir) {
        ItemStack held = player.getItemInHand(hand);
        // Only a held membrane is intercepted; any other item reaches vanilla interact, and a
        // membrane is never placed in the frame.
        if (!held.is(Items.PHANTOM_MEMBRANE)) return;
        ItemFrame self = (ItemFrame) (Object) this;

        // The client claims SUCCESS and leaves the change to the server.
        if (self.level().isClientSide()) { cir.setReturnValue(InteractionResult.SUCCESS); return; }

        // Toggle invisibility
        if (!self.isInvisible()) {
            // Consume membrane
            if (!player.isCreative()) held.shrink(1);
        } else {
            // Remove membrane, give back
            if (!self.level().isClientSide())
                net.minecraft.world.level.block.Block.popResource(
                        self.level(), self.blockPosition(),
                        new ItemStack(Items.PHANTOM_MEMBRANE));
        }
        // The flip comes after the branch has read the old state: a visible frame takes the
        // membrane, then becomes invisible. Creative players still get a membrane dropped when the
        // frame turns visible.
        self.setInvisible(!self.isInvisible());
        cir.setReturnValue(InteractionResult.SUCCESS);
    }
}
