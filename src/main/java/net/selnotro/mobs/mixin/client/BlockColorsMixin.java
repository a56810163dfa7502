/*
 * Swaps the water cauldron's block tint for one that asks the block entity at each position for a
 * colour, and keeps the original tint as a fallback. The hook runs after the default colour
 * registry is built and edits its private source map in place. If the BlockColorsExtension class
 * is on the classpath, a second block-to-tint array is patched the same way. Any failure is logged
 * and leaves the default tints unchanged.
 */
package net.selnotro.mobs.mixin.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.selnotro.mobs.block.MvoCauldronBlockEntity;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces water-cauldron's tint with a dye-colour tint on client init.
 *
 * BlockColors.createDefault() is a static factory, so our injection targets
 * the static method. We retrieve the populated colors via
 * cir.getReturnValue() and mutate its private `sources` map via reflection.
 */
@Mixin(BlockColors.class)
public class BlockColorsMixin {

    @Inject(method = "createDefault", at = @At("RETURN"))
    private static void mvo$injectCauldronTint(CallbackInfoReturnable<BlockColors> cir) {
        // The outer catch covers every reflective step, so createDefault still returns its colours
        // even if the field lookup or the cast fails.
        try {
            BlockColors colors = cir.getReturnValue();
            Field f = BlockColors.class.getDeclaredField("sources");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Block, List<BlockTintSource>> sources =
                    (Map<Block, List<BlockTintSource>>) f.get(colors);

            // Takes the first registered source as the fallback; it is null when the block has no
            // entry or an empty list.
            BlockTintSource vanilla = sources.getOrDefault(Blocks.WATER_CAULDRON, List.of())
                    .stream().findFirst().orElse(null);

            // Captures the fallback source, so the replacement keeps working after the original
            // list has been dropped from the map.
            BlockTintSource dyeTint = new BlockTintSource() {
                @Override
                public int color(BlockState state) {
                    // Inventory: was Vanilla sagt ODER weiss
                    return vanilla != null ? vanilla.color(state) : -1;
                }

                @Override
                public int colorInWorld(BlockState state, BlockAndTintGetter world, BlockPos pos) {
                    // Priority order: a ready soup uses the special colour or a fixed fallback;
                    // otherwise a special colour wins, then the dye colour, and only then the
                    // original tint. For example, with no soup, special -1 and a red dye, the
                    // dye's diffuse colour is returned.
                    if (world.getBlockEntity(pos) instanceof MvoCauldronBlockEntity be) {
                        // Soup uebersteuert IMMER.
                        if (be.isSoupReady()) {
                            int c = be.getSpecialColor();
                            return c != -1 ? c : 0x8B5A2B;
                        }
                        // Wenn eine spezielle Farbe gesetzt ist, hat das Vorrang
                        // vor der Farbstoff-Tinte.
                        int special = be.getSpecialColor();
                        if (special != -1) return special;
                        if (be.getDyeColor() != null) return be.getDyeColor().getTextureDiffuseColor();
                    }
                    return vanilla != null ? vanilla.colorInWorld(state, world, pos) : -1;
                }
            };

            // Replaces the whole list with a single immutable entry, so the original source is no
            // longer consulted directly.
            sources.put(Blocks.WATER_CAULDRON, List.of(dyeTint));

            // A separate try keeps the main map edit in place even when patching the second map
            // fails.
            try {
                Class<?> extClass = Class.forName("net.caffeinemc.mods.sodium.client.model.color.interop.BlockColorsExtension");
                java.lang.reflect.Method getProviders = extClass.getMethod("getProviders", BlockColors.class);
                // The first argument to invoke is null because getProviders is called as a static
                // method.
                Object sodiumMap = getProviders.invoke(null, colors);
                // Sodiums Provider-Objekt haelt die Zuordnung im privaten Feld "map"
                Field sodiumField = sodiumMap.getClass().getDeclaredField("map");
                sodiumField.setAccessible(true);
                @SuppressWarnings("unchecked")
                Map<Block, BlockTintSource[]> inner =
                        (Map<Block, BlockTintSource[]>) sodiumField.get(sodiumMap);
                // Writes the same tint instance here, so both lookups give the same colour.
                inner.put(Blocks.WATER_CAULDRON, new BlockTintSource[]{ dyeTint });
            } catch (ClassNotFoundException ignored) {
                // Sodium nicht installiert — normal, kein Log noetig
            } catch (Exception e) {
                org.slf4j.LoggerFactory.getLogger("MvoCauldron")
                        .error("[mvo] sodium cauldron tint inject failed", e);
            }
        } catch (Exception e) {
            org.slf4j.LoggerFactory.getLogger("MvoCauldron")
                    .error("[mvo] cauldron tint inject failed", e);
        }
    }
}
