// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

/** A dispenser: when it becomes powered it dispenses one slot through the item's behaviour. */
public class DispenserBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);
    public static final BooleanProperty TRIGGERED = BooleanProperty.create("triggered");
    private static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();
    private static final DispenseItemBehavior DEFAULT_BEHAVIOR = new DefaultDispenseItemBehavior();

    public DispenserBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().withProperty(FACING, Direction.NORTH).withProperty(TRIGGERED, false));
    }

    public static void registerBehavior(Item item, DispenseItemBehavior behavior) {
        DISPENSER_REGISTRY.put(item, behavior);
    }

    public static DispenseItemBehavior getBehavior(ItemStack stack) {
        return DISPENSER_REGISTRY.getOrDefault(stack.getItem(), DEFAULT_BEHAVIOR);
    }

    public static Position getDispensePosition(BlockSource source) {
        Direction facing = source.state().getValue(FACING);
        Vec3 center = source.center();
        return center.add(0.7 * facing.getStepX(), 0.7 * facing.getStepY(), 0.7 * facing.getStepZ());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DispenserBlockEntity(pos, state);
    }

    /** Redstone input: a rising edge dispenses (the host has no redstone wiring, so callers power it). */
    public void setPowered(ServerLevel level, BlockPos pos, boolean powered) {
        BlockState state = level.getBlockState(pos);
        boolean triggered = state.getValue(TRIGGERED);
        // The dispense happens at once on the rising edge, whereas vanilla schedules it for a
        // short delay after the block becomes powered.
        if (powered && !triggered) dispenseFrom(level, state, pos);
        if (powered != triggered) level.setBlock(pos, level.getBlockState(pos).setValue(TRIGGERED, powered), UPDATE_CLIENTS);
    }

    public void dispenseFrom(ServerLevel level, BlockState state, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof DispenserBlockEntity dispenser)) return;
        // This stub dispenses from the first non-empty slot, unlike vanilla, which picks one of
        // the non-empty slots at random.
        for (int slot = 0; slot < dispenser.getContainerSize(); slot++) {
            ItemStack stack = dispenser.getItem(slot);
            if (stack.isEmpty()) continue;
            BlockSource source = new BlockSource(level, pos, state, dispenser);
            dispenser.setItem(slot, getBehavior(stack).dispense(source, stack));
            return;
        }
    }
}
