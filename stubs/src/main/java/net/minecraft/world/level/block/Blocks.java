// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** The vanilla blocks the mod names, and the few its jobs stand on. */
public class Blocks {
    public static final Block AIR = register("air", new Block(props("air").air()));
    public static final Block STONE = register("stone", new Block(props("stone")));
    public static final Block DIRT = register("dirt", new Block(props("dirt")));
    public static final Block SOUL_SAND = register("soul_sand", new Block(props("soul_sand")));
    public static final Block WATER = register("water", new Block(props("water")));
    public static final Block LAVA = register("lava", new Block(props("lava").lightLevel(s -> 15)));
    public static final Block FIRE = register("fire", new Block(props("fire").lightLevel(s -> 15)));
    public static final Block SOUL_FIRE = register("soul_fire", new Block(props("soul_fire").lightLevel(s -> 10)));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(props("campfire")));
    /**
     * This soul campfire gives light 15 when lit, since the stub CampfireBlock fixes 15 for every
     * campfire, unlike vanilla, where the soul campfire gives 10.
     */
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(props("soul_campfire")));
    public static final Block HAY_BLOCK = register("hay_block", new Block(props("hay_block")));
    public static final Block FARMLAND = register("farmland", new FarmlandBlock(props("farmland").randomTicks()));
    public static final Block WHEAT = register("wheat", new CropBlock(props("wheat").randomTicks()));
    public static final Block CARROTS = register("carrots", new CropBlock(props("carrots").randomTicks()));
    public static final Block POTATOES = register("potatoes", new CropBlock(props("potatoes").randomTicks()));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(props("beetroots").randomTicks()));
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(props("nether_wart").randomTicks()));
    public static final Block CAULDRON = register("cauldron", new CauldronBlock(props("cauldron")));
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(props("water_cauldron")));
    public static final Block LIGHT = register("light", new LightBlock(props("light")));
    public static final Block COMPOSTER = register("composter", new ComposterBlock(props("composter")));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(props("dispenser")));
    public static final Block DECORATED_POT = register("decorated_pot", new DecoratedPotBlock(props("decorated_pot")));
    public static final Block WHITE_BANNER = register("white_banner", new BannerBlock(DyeColor.WHITE, props("white_banner")));

    private static Properties props(String name) {
        return Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name)));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name), block);
    }

    /** Beetroots ripen at age 3. */
    private static class BeetrootBlock extends CropBlock {
        static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

        BeetrootBlock(Properties properties) {
            super(properties, AGE);
        }
    }
}
