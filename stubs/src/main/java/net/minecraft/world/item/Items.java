// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Consumables;

/** The vanilla items the mod and the stand-in name; foods carry their vanilla food values. */
public final class Items {
    public static final Item AIR = item("air");
    public static final Item BOWL = item("bowl");
    /**
     * Stacks to 64 here, while Minecraft's bucket stacks to 16.
     */
    public static final Item BUCKET = item("bucket");
    public static final Item BONE_MEAL = item("bone_meal");
    public static final Item FERMENTED_SPIDER_EYE = item("fermented_spider_eye");
    public static final Item GLASS_BOTTLE = item("glass_bottle");
    public static final Item GLOW_INK_SAC = item("glow_ink_sac");
    public static final Item GLOW_ITEM_FRAME = item("glow_item_frame");
    public static final Item HAY_BLOCK = item("hay_block");
    public static final Item INK_SAC = item("ink_sac");
    public static final Item NETHER_WART = item("nether_wart");
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane");
    public static final Item TORCHFLOWER = item("torchflower");
    public static final Item LEATHER_HORSE_ARMOR = item("leather_horse_armor");
    public static final Item WHEAT_SEEDS = item("wheat_seeds");
    public static final Item WHEAT = item("wheat");
    public static final Item CREEPER_HEAD = item("creeper_head");
    public static final Item DRAGON_HEAD = item("dragon_head");
    public static final Item PIGLIN_HEAD = item("piglin_head");
    public static final Item SKELETON_SKULL = item("skeleton_skull");
    public static final Item WITHER_SKELETON_SKULL = item("wither_skeleton_skull");
    public static final Item ZOMBIE_HEAD = item("zombie_head");
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item.Properties().stacksTo(1));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item.Properties().stacksTo(1));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new Item.Properties().stacksTo(1));
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item.Properties().stacksTo(1));
    public static final Item WHITE_DYE = item("white_dye");
    public static final Item ORANGE_DYE = item("orange_dye");
    public static final Item MAGENTA_DYE = item("magenta_dye");
    public static final Item LIGHT_BLUE_DYE = item("light_blue_dye");
    public static final Item YELLOW_DYE = item("yellow_dye");
    public static final Item LIME_DYE = item("lime_dye");
    public static final Item PINK_DYE = item("pink_dye");
    public static final Item GRAY_DYE = item("gray_dye");
    public static final Item LIGHT_GRAY_DYE = item("light_gray_dye");
    public static final Item CYAN_DYE = item("cyan_dye");
    public static final Item PURPLE_DYE = item("purple_dye");
    public static final Item BLUE_DYE = item("blue_dye");
    public static final Item BROWN_DYE = item("brown_dye");
    public static final Item GREEN_DYE = item("green_dye");
    public static final Item RED_DYE = item("red_dye");
    public static final Item BLACK_DYE = item("black_dye");
    public static final Item APPLE = food("apple", 4, 0.3F);
    public static final Item BREAD = food("bread", 5, 0.6F);
    public static final Item CARROT = food("carrot", 3, 0.6F);
    public static final Item POTATO = food("potato", 1, 0.3F);
    public static final Item BAKED_POTATO = food("baked_potato", 5, 0.6F);
    public static final Item BEETROOT = food("beetroot", 1, 0.6F);
    /**
     * Eating this, pufferfish, spider eye or rotten flesh has no effects in this stub, while in
     * Minecraft these can poison or bring hunger.
     */
    public static final Item POISONOUS_POTATO = food("poisonous_potato", 2, 0.3F);
    public static final Item COD = food("cod", 2, 0.1F);
    public static final Item SALMON = food("salmon", 2, 0.1F);
    public static final Item PUFFERFISH = food("pufferfish", 1, 0.1F);
    public static final Item TROPICAL_FISH = food("tropical_fish", 1, 0.1F);
    public static final Item SPIDER_EYE = food("spider_eye", 2, 0.8F);
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.1F);
    public static final Item GLOW_BERRIES = food("glow_berries", 2, 0.1F);
    public static final Item BEEF = food("beef", 3, 0.3F);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 0.8F);
    /**
     * Eating gives no regeneration or absorption here, unlike Minecraft's golden apples.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build()));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build()));
    public static final Item PITCHER_POD = item("pitcher_pod");
    public static final Item ARROW = register("arrow", new Item.Properties(), ArrowItem::new);
    /**
     * A plain item here, whereas Minecraft's tipped arrow is an arrow item that a bow can shoot.
     */
    public static final Item TIPPED_ARROW = register("tipped_arrow", new Item.Properties()
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    public static final Item BOW = register("bow", new Item.Properties().stacksTo(1), BowItem::new);
    /**
     * Drinking clears no effects here, while Minecraft's milk bucket removes all status effects.
     */
    public static final Item MILK_BUCKET = register("milk_bucket", new Item.Properties().stacksTo(1)
            .component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build()).usingConvertsTo(BUCKET));
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)
            .component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build()).usingConvertsTo(GLASS_BOTTLE));
    public static final Item SPLASH_POTION = register("splash_potion", new Item.Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    public static final Item LINGERING_POTION = register("lingering_potion", new Item.Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));

    private static Item item(String name) {
        return register(name, new Item.Properties());
    }

    private static Item food(String name, int nutrition, float saturationModifier) {
        return register(name, new Item.Properties()
                .food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier).build()));
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, properties, Item::new);
    }

    /**
     * The properties get no id before the item is made, unlike Minecraft, so only the registry key
     * names it.
     */
    private static Item register(String name, Item.Properties properties, Function<Item.Properties, Item> factory) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), factory.apply(properties));
    }
}
