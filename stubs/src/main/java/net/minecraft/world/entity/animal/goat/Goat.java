// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.animal.goat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Eats wheat; a bucket used on an adult fills with milk. */
public class Goat extends Animal {
    public Goat(EntityType<? extends Goat> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.WHEAT);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.is(Items.BUCKET) && !isBaby()) {
            stack.consume(1, player);
            player.addItem(new ItemStack(Items.MILK_BUCKET));
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }
}
