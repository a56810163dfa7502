// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.Vec3;

/** Drops one item out of the dispenser's face; subclasses replace execute. */
public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        ItemStack rest = execute(source, stack);
        playSound(source);
        playAnimation(source, source.state().getValue(DispenserBlock.FACING));
        return rest;
    }

    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        Position pos = DispenserBlock.getDispensePosition(source);
        ItemEntity item = new ItemEntity(source.level(), pos.x(), pos.y() - 0.15, pos.z(), stack.split(1));
        // This stub throws the item with a fixed velocity and no random spread, unlike Minecraft,
        // which gives each dispensed item a randomized velocity.
        item.setDeltaMovement(new Vec3(facing.getStepX() * 0.3, facing.getStepY() * 0.3 + 0.1, facing.getStepZ() * 0.3));
        source.level().addFreshEntity(item);
        return stack;
    }

    protected void playSound(BlockSource source) {
        Vec3 c = source.center();
        source.level().sounds.add(new Level.Heard("minecraft:block.dispenser.dispense", c.x, c.y, c.z));
    }

    protected void playAnimation(BlockSource source, Direction direction) {
        Vec3 c = source.center();
        source.level().particles.add(new Level.Heard("minecraft:smoke " + direction, c.x, c.y, c.z));
    }
}
