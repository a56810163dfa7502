// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A composter: each compostable item raises its level with the item's chance, up to 7. */
public class ComposterBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 8);
    public static final Map<Item, Float> COMPOSTABLES = new HashMap<>();

    public ComposterBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().withProperty(LEVEL, 0));
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        Float chance = COMPOSTABLES.get(stack.getItem());
        int fill = state.getValue(LEVEL);
        // At level 7 this stub only passes; nothing moves the composter to 8 or hands out bone
        // meal, unlike vanilla, which ripens it and yields bone meal.
        if (chance == null || fill >= 7) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            // Even at level 0 a layer needs the roll to beat the chance, whereas vanilla always
            // adds the first layer for any item whose chance is above zero.
            if (level.getRandom().nextFloat() < chance) level.setBlock(pos, state.setValue(LEVEL, fill + 1), UPDATE_ALL);
            stack.consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }
}
