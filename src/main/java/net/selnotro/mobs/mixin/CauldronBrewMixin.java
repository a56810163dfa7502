package net.selnotro.mobs.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCauldronBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.selnotro.mobs.block.MvoCauldronBlockEntity;
import net.selnotro.mobs.block.MvoCauldronTicker;
import net.selnotro.mobs.item.MvoMobsItems;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cauldron-as-pot mechanic. Hooks {@code AbstractCauldronBlock.useItemOn}
 * at HEAD; interactions with layered cauldrons are routed through the
 * {@link MvoCauldronBlockEntity} state mode:
 *
 * <h3>WATER mode (no active recipe)</h3>
 * <ul>
 *   <li>Water bottle → +1 level.</li>
 *   <li>Glass bottle → -1 level (creates a water bottle).</li>
 *   <li>Nether wart → starts POTION brewing (requires heat).</li>
 *   <li>Dye → sets the dye color, costs one level.</li>
 *   <li>Any food item → starts SOUP mode with first ingredient (requires heat).</li>
 *   <li>Anything else → consumed interaction.</li>
 * </ul>
 *
 * <h3>SOUP mode</h3>
 * <ul>
 *   <li>More food items → add to ingredients list (if heated, at most 4).</li>
 *   <li>Empty hand → remove last ingredient, return to player.</li>
 *   <li>When ready and a Bowl is used → serve MVO Stew with accumulated ingredients.</li>
 * </ul>
 *
 * <h3>POTION mode</h3>
 * <ul>
 *   <li>INITIAL: still brewing, interactions are consumed.</li>
 *   <li>AWKWARD: glass bottle takes an Awkward Potion; one heat-gated catalyst can be added.</li>
 *   <li>READY: player fills glass bottles, repeating until empty.</li>
 * </ul>
 */
@Mixin(AbstractCauldronBlock.class)
public class CauldronBrewMixin {

    /**
     * Runs before vanilla's cauldron handling. Setting a return value ends the interaction here.
     * Returning without one lets vanilla handle the click as usual.
     */
    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void mvo$brewInteract(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                  Player player, InteractionHand hand,
                                  BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // ── Potion bottle → fill empty cauldron ─────────────────────────────
        if (state.getBlock() == Blocks.CAULDRON
                && stack.has(DataComponents.POTION_CONTENTS)
                && !stack.is(Items.SPLASH_POTION)
                && !stack.is(Items.LINGERING_POTION)
                && !stack.is(Items.TIPPED_ARROW)) {
            // The client only reports success and changes nothing; the server changes the block
            // and syncs it.
            if (level.isClientSide()) {
                cir.setReturnValue(InteractionResult.SUCCESS);
                cir.cancel();
                return;
            }
            PotionContents pc = stack.get(DataComponents.POTION_CONTENTS);
            if (pc == null) return;
            // An empty cauldron takes a drinkable potion as one water level. Splash and lingering
            // potions and tipped arrows, which carry potion contents too, are excluded above and go
            // to vanilla.
            BlockState filled = Blocks.WATER_CAULDRON.defaultBlockState()
                    .setValue(LayeredCauldronBlock.LEVEL, 1);
            level.setBlock(pos, filled, Block.UPDATE_ALL);
            if (!player.isCreative()) player.setItemInHand(hand, new ItemStack(Items.GLASS_BOTTLE));
            // The block entity is looked up only after setBlock, so it belongs to the new water
            // cauldron rather than the replaced empty one.
            if (level.getBlockEntity(pos) instanceof MvoCauldronBlockEntity be) {
                mvo$applyPotionToWater(be, pc, stack);
            }
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        // From here on: only layered cauldrons (water_cauldron) respond.
        if (!(state.getBlock() instanceof LayeredCauldronBlock)) return;

        // We need access to the block entity
        if (!(level.getBlockEntity(pos) instanceof MvoCauldronBlockEntity be)) return;

        // The client answers SUCCESS for every layered cauldron that has this block entity. All
        // mode logic below runs on the server only.
        if (level.isClientSide()) {
            cir.setReturnValue(InteractionResult.SUCCESS);
            cir.cancel();
            return;
        }
        ServerLevel serverLevel = (ServerLevel) level;
        MvoCauldronBlockEntity.Mode mode = be.getMode();
        // Vanilla layered cauldrons keep LEVEL between 1 and 3. An empty cauldron is the separate
        // plain CAULDRON block, never level 0.
        int waterLevel = state.getValue(LayeredCauldronBlock.LEVEL);

        // ── WATER MODE ────────────────────────────────────────────────────────
        if (mode == MvoCauldronBlockEntity.Mode.WATER) {

            // Dyeing
            if (be.getDyeColor() != null && (stack.has(DataComponents.DYED_COLOR) || mvo$isDyeable(stack))) {
                // Dye water recolours leather items and anything that already has a dyed colour.
                // This check runs before the wash-off branch, so dyed water never strips colour.
                int rgb = be.getDyeColor().getTextureDiffuseColor();
                stack.set(DataComponents.DYED_COLOR, new DyedItemColor(rgb));
                // Consume one water level
                DyeColor keepColor = be.getDyeColor();
                BlockState afterUse;
                // Level 3 becomes 2, and 2 becomes 1. At level 1 the last water is spent, the
                // cauldron turns plain and the block entity is reset, dye included.
                if (waterLevel <= 1) {
                    afterUse = Blocks.CAULDRON.defaultBlockState();
                    be.resetToWater();
                } else {
                    afterUse = state.setValue(LayeredCauldronBlock.LEVEL, waterLevel - 1);
                    // Re-apply the kept color
                    be.setDyeColor(keepColor);
                }
                level.setBlock(pos, afterUse, Block.UPDATE_ALL);
                serverLevel.sendBlockUpdated(pos, afterUse, afterUse, Block.UPDATE_ALL);
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }

            // Stack has a dyed color but cauldron has no dye — plain water washes it off
            if (stack.has(DataComponents.DYED_COLOR) && be.getDyeColor() == null) {
                stack.remove(DataComponents.DYED_COLOR);
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }

            // Dye items set dye color
            DyeColor color = mvo$dyeColorOf(stack);
            // Adding a dye replaces any earlier dye colour and spends one water level.
            if (color != null) {
                be.setDyeColor(color);
                if (!player.isCreative()) stack.shrink(1);
                // Dye item costs one level
                BlockState afterDye;
                if (waterLevel <= 1) {
                    // resetToWater clears state, so the dye colour is set again right after it.
                    be.setMode(MvoCauldronBlockEntity.Mode.WATER);
                    afterDye = Blocks.CAULDRON.defaultBlockState();
                    be.resetToWater();
                    be.setDyeColor(color); // re-apply after reset
                } else {
                    afterDye = state.setValue(LayeredCauldronBlock.LEVEL, waterLevel - 1);
                }
                level.setBlock(pos, afterDye, Block.UPDATE_ALL);
                serverLevel.sendBlockUpdated(pos, afterDye, afterDye, Block.UPDATE_ALL);
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }

            // Water bottle (not splash, lingering or a tipped arrow) → add 1 level
            if (stack.has(DataComponents.POTION_CONTENTS)
                    && !stack.is(Items.SPLASH_POTION)
                    && !stack.is(Items.LINGERING_POTION)
                    && !stack.is(Items.TIPPED_ARROW)) {
                PotionContents pc = stack.get(DataComponents.POTION_CONTENTS);
                // Another potion is not added, as it would turn every level into that potion, and
                // nothing is added at level 3. The click falls through to the later checks and
                // usually ends in CONSUME.
                if (pc != null && pc.is(Potions.WATER) && waterLevel < 3) {
                    BlockState newState = state.setValue(LayeredCauldronBlock.LEVEL, waterLevel + 1);
                    level.setBlock(pos, newState, Block.UPDATE_ALL);
                    if (!player.isCreative()) player.setItemInHand(hand, new ItemStack(Items.GLASS_BOTTLE));
                    // Apply potion color/result to BE
                    mvo$applyPotionToWater(be, pc, stack);
                    serverLevel.sendBlockUpdated(pos, newState, newState, Block.UPDATE_ALL);
                    cir.setReturnValue(InteractionResult.SUCCESS);
                    return;
                }
            }

            // Nether Wart → start POTION mode (only if heated and no dye)
            if (stack.is(Items.NETHER_WART)
                    && be.getDyeColor() == null
                    && MvoCauldronTicker.isHeated(level, pos)) {
                be.setMode(MvoCauldronBlockEntity.Mode.POTION);
                be.setPotionStage(MvoCauldronBlockEntity.PotionStage.INITIAL);
                if (!player.isCreative()) stack.shrink(1);
                // The block state is unchanged; only block entity data changed. Sending the same
                // state pushes that data to clients.
                serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }

            // Glass bottle → take 1 level of water as a water bottle
            if (stack.is(Items.GLASS_BOTTLE) && waterLevel > 0) {
                LoggerFactory.getLogger("MvoCauldron").info(
                        "[mvo] water-bottle lvl=" + waterLevel);
                ItemStack result = new ItemStack(Items.POTION);
                result.set(DataComponents.POTION_CONTENTS,
                        new PotionContents(Potions.WATER));
                if (!player.getInventory().add(result)) player.drop(result, false);
                // The last level empties the cauldron (LEVEL cannot be 0)
                BlockState newState = waterLevel <= 1
                        ? Blocks.CAULDRON.defaultBlockState()
                        : state.setValue(LayeredCauldronBlock.LEVEL, waterLevel - 1);
                level.setBlock(pos, newState, Block.UPDATE_ALL);
                // An emptied cauldron must not keep soup, potion or dye data for the next fill.
                if (waterLevel <= 1) be.resetToWater();
                if (!player.isCreative()) stack.shrink(1);
                serverLevel.sendBlockUpdated(pos, newState, newState, Block.UPDATE_ALL);
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }

            // Any food item → start SOUP mode (only if heated and no dye color)
            // Spider Eye and Rotten Flesh are never accepted into the stew.
            if (!stack.isEmpty()
                    && stack.has(DataComponents.FOOD)
                    && !stack.is(Items.SPIDER_EYE)
                    && !stack.is(Items.ROTTEN_FLESH)
                    && be.getDyeColor() == null
                    && MvoCauldronTicker.isHeated(level, pos)) {
                be.setMode(MvoCauldronBlockEntity.Mode.SOUP);
                mvo$addSoupIngredient(be, stack);
                if (!player.isCreative()) stack.shrink(1);
                serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }

            // Empty hand or incompatible item on a watered cauldron → consume
            // the interaction so vanilla never processes it.
            cir.setReturnValue(InteractionResult.CONSUME);
            return;

        }

        // ── SOUP MODE ─────────────────────────────────────────────────────────
        if (mode == MvoCauldronBlockEntity.Mode.SOUP) {
            // A finished soup accepts only bowls. Ingredients can no longer be added or taken
            // back.
            if (be.isSoupReady()) {
                // Serve stew to the player's bowl — only when ready
                if (stack.is(Items.BOWL) && waterLevel > 0) {
                    mvo$serveStew(be, player, stack, level, pos, state, serverLevel);
                    cir.setReturnValue(InteractionResult.SUCCESS);
                    return;
                }
                // Ready but wrong item → consume all other interactions
                cir.setReturnValue(InteractionResult.CONSUME);
                return;
            }
            // Empty hand → remove last ingredient
            if (stack.isEmpty() && !be.getSoupItems().isEmpty()) {
                // The ingredient is copied before removal, because the list entry is dropped by
                // the next call.
                ItemStack removed = be.getSoupItems().get(be.getSoupItems().size() - 1).copy();
                be.removeLastSoupItem();
                if (!player.getInventory().add(removed)) player.drop(removed, false);
                // Taking out the last ingredient returns the cauldron to plain water.
                if (be.getSoupItems().isEmpty()) be.resetToWater();
                serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }
            // Any food item → add ingredient (only if heated; Spider Eye & Rotten Flesh excluded)
            if (!stack.isEmpty() && stack.has(DataComponents.FOOD)
                    && !stack.is(Items.SPIDER_EYE)
                    && !stack.is(Items.ROTTEN_FLESH)
                    && be.getSoupItems().size() < 4
                    && MvoCauldronTicker.isHeated(level, pos)) {
                mvo$addSoupIngredient(be, stack);
                if (!player.isCreative()) stack.shrink(1);
                serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }
            // Non-food (sword, block, etc.) → consume, don't fall through to vanilla
            cir.setReturnValue(InteractionResult.CONSUME);
            return;
        }

        // ── POTION MODE ───────────────────────────────────────────────────────
        if (mode == MvoCauldronBlockEntity.Mode.POTION) {
            MvoCauldronBlockEntity.PotionStage stage = be.getPotionStage();
            // INITIAL only advances outside this handler. Until then every click is swallowed.
            if (stage == MvoCauldronBlockEntity.PotionStage.INITIAL) {
                // Still brewing → consume
                cir.setReturnValue(InteractionResult.CONSUME);
                return;
            }
            if (stage == MvoCauldronBlockEntity.PotionStage.AWKWARD) {
                // Glass bottle → collect Awkward Potion
                if (stack.is(Items.GLASS_BOTTLE)) {
                    ItemStack awkward = new ItemStack(Items.POTION);
                    awkward.set(DataComponents.POTION_CONTENTS,
                            new PotionContents(Potions.AWKWARD));
                    if (!player.getInventory().add(awkward)) player.drop(awkward, false);
                    // Each Awkward Potion costs one level. At level 1 the block entity is reset
                    // and the cauldron turns plain.
                    if (waterLevel <= 1) {
                        be.resetToWater();
                        level.setBlock(pos, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
                    } else {
                        level.setBlock(pos, state.setValue(LayeredCauldronBlock.LEVEL, waterLevel - 1), Block.UPDATE_ALL);
                    }
                    if (!player.isCreative()) stack.shrink(1);
                    cir.setReturnValue(InteractionResult.SUCCESS);
                    return;
                }
                // Catalyst (heat-gated, one item max)
                if (be.getPotionExtraItem().isEmpty() && !stack.isEmpty()
                        && level.potionBrewing().isIngredient(stack)
                        && MvoCauldronTicker.isHeated(level, pos)) {
                    be.setPotionExtraItem(stack.copyWithCount(1));
                    if (!player.isCreative()) stack.shrink(1);
                    serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                    cir.setReturnValue(InteractionResult.SUCCESS);
                    return;
                }
                // Non-potion item or full extra slot → consume
                cir.setReturnValue(InteractionResult.CONSUME);
                return;
            }
            if (stage == MvoCauldronBlockEntity.PotionStage.READY) {
                if (stack.is(Items.GLASS_BOTTLE)) {
                    // With no stored result, the bottle becomes a plain potion item with no potion
                    // contents set.
                    ItemStack result = be.getPotionResult().isEmpty()
                            ? new ItemStack(Items.POTION)
                            : be.getPotionResult().copy();
                    if (!player.getInventory().add(result)) player.drop(result, false);
                    if (waterLevel <= 1) {
                        be.resetToWater();
                        level.setBlock(pos, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
                    } else {
                        level.setBlock(pos, state.setValue(LayeredCauldronBlock.LEVEL, waterLevel - 1), Block.UPDATE_ALL);
                    }
                    if (!player.isCreative()) stack.shrink(1);
                    cir.setReturnValue(InteractionResult.SUCCESS);
                    return;
                }
                // Any other item in hand → consume, don't fall through to vanilla
                cir.setReturnValue(InteractionResult.CONSUME);
                return;
            }
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean mvo$isDyeable(ItemStack stack) {
        // Only leather armour pieces and leather horse armour count as dyeable when they have no
        // colour yet.
        return stack.is(Items.LEATHER_HELMET)
                || stack.is(Items.LEATHER_CHESTPLATE)
                || stack.is(Items.LEATHER_LEGGINGS)
                || stack.is(Items.LEATHER_BOOTS)
                || stack.is(Items.LEATHER_HORSE_ARMOR);
    }

    /**
     * Returns null for anything that is not one of the 16 dyes; callers treat null as "not a dye".
     */
    private DyeColor mvo$dyeColorOf(ItemStack stack) {
        if (stack.is(Items.WHITE_DYE))       return DyeColor.WHITE;
        if (stack.is(Items.ORANGE_DYE))      return DyeColor.ORANGE;
        if (stack.is(Items.MAGENTA_DYE))     return DyeColor.MAGENTA;
        if (stack.is(Items.LIGHT_BLUE_DYE))  return DyeColor.LIGHT_BLUE;
        if (stack.is(Items.YELLOW_DYE))      return DyeColor.YELLOW;
        if (stack.is(Items.LIME_DYE))        return DyeColor.LIME;
        if (stack.is(Items.PINK_DYE))        return DyeColor.PINK;
        if (stack.is(Items.GRAY_DYE))        return DyeColor.GRAY;
        if (stack.is(Items.LIGHT_GRAY_DYE))  return DyeColor.LIGHT_GRAY;
        if (stack.is(Items.CYAN_DYE))        return DyeColor.CYAN;
        if (stack.is(Items.PURPLE_DYE))      return DyeColor.PURPLE;
        if (stack.is(Items.BLUE_DYE))        return DyeColor.BLUE;
        if (stack.is(Items.BROWN_DYE))       return DyeColor.BROWN;
        if (stack.is(Items.GREEN_DYE))       return DyeColor.GREEN;
        if (stack.is(Items.RED_DYE))         return DyeColor.RED;
        if (stack.is(Items.BLACK_DYE))       return DyeColor.BLACK;
        return null;
    }

    /** Registers the bottled potion into the BE as the READY result and tints non-water potions. */
    private void mvo$applyPotionToWater(MvoCauldronBlockEntity be, PotionContents pc, ItemStack stack) {
        be.setMode(MvoCauldronBlockEntity.Mode.POTION);
        be.setPotionStage(MvoCauldronBlockEntity.PotionStage.READY);
        be.setPotionResult(stack.copyWithCount(1));
        // Plain water keeps its default tint; only other potions set a special colour.
        if (!pc.is(Potions.WATER)) {
            be.setSpecialColor(pc.getColor());
        }
    }

    /** Adds a single soup ingredient and updates the stew colour. */
    private void mvo$addSoupIngredient(MvoCauldronBlockEntity be, ItemStack stack) {
        be.addSoupItem(stack);
        // Golden apples tint the soup; enchanted ones also make it glow
        if (stack.is(Items.GOLDEN_APPLE)) {
            // Each golden apple overwrites the soup colour. Glow is only ever switched on here, so
            // a later ordinary golden apple recolours the soup but leaves the glow.
            be.setSpecialColor(0xFFC94A);
        } else if (stack.is(Items.ENCHANTED_GOLDEN_APPLE)) {
            be.setSpecialColor(0xFFEB7A);
            be.setSpecialGlow(true);
        }
    }

    /**
     * Creates an MVO Stew from the accumulated soup ingredients,
     * combining nutrition and merging all suspicious-stew effects.
     */
    private void mvo$serveStew(MvoCauldronBlockEntity be, Player player,
                               ItemStack bowlStack, Level level, BlockPos pos,
                               BlockState state, ServerLevel serverLevel) {
        ItemStack stew = new ItemStack(MvoMobsItems.MVO_STEW);

        // Accumulate nutrition and effects from all ingredients
        int totalNutrition = 0;
        // Nutrition and saturation are plain sums. For example, ingredients with nutrition 4 and 6
        // give a stew with nutrition 10.
        float totalSaturation = 0f;
        List<SuspiciousStewEffects.Entry> effects = new ArrayList<>();

        for (ItemStack contrib : be.getSoupSnapshot()) {
            FoodProperties food = contrib.get(DataComponents.FOOD);
            if (food != null) {
                totalNutrition += food.nutrition();
                totalSaturation += food.saturation();
            }
            SuspiciousStewEffects stewFx = contrib.get(DataComponents.SUSPICIOUS_STEW_EFFECTS);
            if (stewFx != null) effects.addAll(stewFx.effects());
            // Golden apples add their own effects
            if (contrib.is(Items.ENCHANTED_GOLDEN_APPLE)) {
                // Durations are in ticks: 200 is 10 seconds and 400 is 20 seconds. Each golden
                // apple adds its entries again, so duplicates are possible.
                effects.add(new SuspiciousStewEffects.Entry(
                        MobEffects.REGENERATION, 200));
                effects.add(new SuspiciousStewEffects.Entry(
                        MobEffects.FIRE_RESISTANCE, 400));
                effects.add(new SuspiciousStewEffects.Entry(
                        MobEffects.RESISTANCE, 400));
            } else if (contrib.is(Items.GOLDEN_APPLE)) {
                effects.add(new SuspiciousStewEffects.Entry(
                        MobEffects.REGENERATION, 100));
            }
        }

        // With no effects, the stew has no suspicious-stew component at all.
        if (!effects.isEmpty()) {
            stew.set(DataComponents.SUSPICIOUS_STEW_EFFECTS,
                    new SuspiciousStewEffects(effects));
        }

        // Only override food when the ingredients give nutrition
        if (totalNutrition > 0) {
            stew.set(DataComponents.FOOD, new FoodProperties(totalNutrition, totalSaturation, false));
        }

        // Store ingredient snapshot in custom data
        CompoundTag stewTag = new CompoundTag();
        // The full ingredient list is saved on the stew under "ingredients", with the registries
        // for data-driven components such as enchantments.
        stewTag.store("ingredients", ItemStack.CODEC.listOf(),
                level.registryAccess().createSerializationContext(NbtOps.INSTANCE), be.getSoupSnapshot());
        stew.set(DataComponents.CUSTOM_DATA, CustomData.of(stewTag));

        if (!player.getInventory().add(stew)) player.drop(stew, false);
        if (!player.isCreative()) bowlStack.shrink(1);

        // Consume one water level
        LayeredCauldronBlock.lowerFillLevel(state, level, pos);
        // Vanilla turns the block into a plain cauldron after the last level, and that block has
        // no LEVEL, so 0 is used as the fallback.
        int newLevel = level.getBlockState(pos).getValueOrElse(LayeredCauldronBlock.LEVEL, 0);
        if (newLevel <= 0) be.resetToWater();
        serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }
}
