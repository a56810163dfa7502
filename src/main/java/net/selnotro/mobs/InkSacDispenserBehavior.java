/*
 * Makes a dispenser loaded with ink sacs fire an ink projectile in the direction it faces, instead
 * of dropping the item. The register method installs the behavior. The execute method spawns the
 * entity at the dispenser's mouth, uses up one sac, and plays the default sound and animation.
 */
package net.selnotro.mobs;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.selnotro.mobs.entity.InkProjectileEntity;

public class InkSacDispenserBehavior extends DefaultDispenseItemBehavior {

    public static void register() {
        DispenserBlock.registerBehavior(Items.INK_SAC, new InkSacDispenserBehavior());
    }

    @Override
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Level level = source.level();
        Direction facing = source.state().getValue(DispenserBlock.FACING);

        Position pos = DispenserBlock.getDispensePosition(source);
        InkProjectileEntity projectile = new InkProjectileEntity(level, pos.x(), pos.y(), pos.z());

        // The extra 0.1 on Y tilts every shot slightly upward. For an east-facing dispenser the
        // direction is (1, 0.1, 0). The shot has speed 0.5 and spread 1.0.
        projectile.shoot(
                facing.getStepX(),
                facing.getStepY() + 0.1,
                facing.getStepZ(),
                0.5f, 1.0f
        );

        level.addFreshEntity(projectile);
        stack.shrink(1);

        playSound(source);
        playAnimation(source, facing);

        // The shrunk stack is returned, so the remaining sacs stay in the dispenser slot.
        return stack;
    }
}
