/*
 * Speeds up growth when the item is used on nether wart or on a crop block, and crops are accepted
 * only while the overworld clock is in the night window. Block type and time are checked on both
 * sides. Growth, particles, sound, item use and the advancement grant run only on the server, and
 * only once growth has happened, because each branch that cannot grow returns PASS first.
 */
package net.selnotro.mobs.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.selnotro.mobs.MvoAdvancementSystem;

/**
 * Haunted Soil — used on Nether Wart or growing crops to accelerate
 * growth. Only works at night (13000-23000 ticks) unless used on Nether Wart.
 */
public class HauntedSoilItem extends Item {

    private static final long NIGHT_START = 13000L;
    private static final long NIGHT_END = 23000L;

    public HauntedSoilItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        BlockState state = level.getBlockState(pos);

        // Any other block returns PASS, so the click falls through to normal handling.
        if (!(state.getBlock() instanceof NetherWartBlock) && !(state.getBlock() instanceof CropBlock)) {
            return InteractionResult.PASS;
        }

        // Nether wart works anytime; crops only at night
        boolean isNetherWart = state.getBlock() instanceof NetherWartBlock;
        if (!isNetherWart) {
            long timeOfDay = level.getOverworldClockTime() % 24000L;
            // Both bounds are inclusive: a clock of 37000 gives 37000 % 24000 = 13000 and passes,
            // while 23001 returns FAIL.
            if (timeOfDay < NIGHT_START || timeOfDay > NIGHT_END) {
                return InteractionResult.FAIL;
            }
        }

        if (!level.isClientSide()) {
            // Nether wart: +2 age. Crops: 2 bonemeal applications
            if (isNetherWart) {
                IntegerProperty age = NetherWartBlock.AGE;
                int currentAge = state.getValue(age);
                int maxAge = 3; // Nether wart max age
                // Age 0 becomes 2, and ages 1 and 2 both become 3. At age 3 nothing changes and
                // the item is kept.
                if (currentAge < maxAge) {
                    int newAge = Math.min(currentAge + 2, maxAge);
                    // UPDATE_ALL notifies neighbours and sends the change to clients.
                    level.setBlock(pos, state.setValue(age, newAge), Block.UPDATE_ALL);
                } else {
                    return InteractionResult.PASS;
                }
            } else {
                // Every crop block is bonemealable, so the cast holds for each block that reaches
                // this branch.
                BonemealableBlock bonemealable = (BonemealableBlock) state.getBlock();
                if (bonemealable.isValidBonemealTarget(level, pos, state)) {
                    // Apply bonemeal twice
                    for (int i = 0; i < 2; i++) {
                        bonemealable.performBonemeal(
                                (ServerLevel) level,
                                level.getRandom(), pos, state);
                        // The state is read again so that the second application starts from the
                        // age the first one produced.
                        state = level.getBlockState(pos);
                    }
                } else {
                    // A fully grown crop is not a valid target, so it takes PASS and keeps the
                    // item.
                    return InteractionResult.PASS;
                }
            }

            if (level instanceof ServerLevel sl) {
                SimpleParticleType particle = isNetherWart ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.SOUL;
                // Fifteen particles spawn just above the block centre, spread 0.3 and 0.2 blocks,
                // at speed 0.02.
                sl.sendParticles(particle, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                        15, 0.3, 0.2, 0.3, 0.02);
            }
            if (isNetherWart) {
                // The null player makes the sound play for everyone nearby, the user included.
                level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(),
                        SoundSource.BLOCKS, 1.0F, 0.8F);
            } else {
                level.playSound(null, pos, SoundEvents.SOUL_SAND_PLACE,
                        SoundSource.BLOCKS, 1.0F, 0.8F);
            }

            if (!ctx.getPlayer().isCreative()) {
                ctx.getItemInHand().shrink(1);
            }
            if (ctx.getPlayer() instanceof ServerPlayer sp) {
                MvoAdvancementSystem.grant(sp, "mvo_mobs:husbandry/haunted_harvest");
            }
        }

        // The client gets here after only the type and time checks, so it reports SUCCESS even
        // where the server takes a PASS branch.
        return InteractionResult.SUCCESS;
    }
}
