/*
 * Creates the mod's items, registers them under the mvo_mobs namespace and keeps each in a public
 * static field that holds null until register() has run. Every item gets its id twice, once
 * through itemKey in its properties and once through registerItem, so both calls must use the same
 * name. Food values and side effects live in components on the properties. The sonar pellet's
 * consume effect type is registered inside register() before the pellet is built.
 */
package net.selnotro.mobs.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;

public class MvoMobsItems {

    /**
     * These fields are assigned only in register(), so reading them earlier yields null.
     */
    public static Item BAT_WING;
    public static Item GUANO;
    public static Item SONAR_PELLET;
    public static Item PITCHER_POD;
    public static Item BLINDNESS_ARROW;
    public static Item HAUNTED_SOIL;
    public static Item SCARECROW;
    public static Item CROP_SCARECROW;
    public static Item GOAT_MILK_BUCKET;
    public static Item ROTTEN_CARROT;
    public static Item SPOILED_BEETROOT;
    public static Item MVO_STEW;

    public static void register() {
        // The stew stacks to 1 and leaves a bowl behind after eating. Its ingredient tooltip comes
        // from MvoStewItem reading custom data, and its stew effects component starts empty.
        MVO_STEW = registerItem("mvo_stew", new MvoStewItem(new Item.Properties().stacksTo(1).setId(itemKey("mvo_stew"))
                .food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6f).build())
                .component(DataComponents.CONSUMABLE, Consumables.defaultFood().build())
                .usingConvertsTo(Items.BOWL)
                .component(DataComponents.SUSPICIOUS_STEW_EFFECTS, SuspiciousStewEffects.EMPTY)));


        BAT_WING = registerItem("bat_wing", new Item(new Item.Properties().setId(itemKey("bat_wing"))));

        GUANO = registerItem("guano", new Item(new Item.Properties().setId(itemKey("guano"))));

        // This sets SonarConsumeEffect.TYPE, which its getType returns, so it has to run before
        // the pellet's consumable is built or used.
        SonarConsumeEffect.register();

        // Sonar Pellet: 3s blindness + glowing on nearby entities within 24 blocks.
        Consumable sonarConsumable = Consumables.defaultFood()
                .onConsume(new ApplyStatusEffectsConsumeEffect(
                        new MobEffectInstance(MobEffects.BLINDNESS, 60, 0), 1.0f))
                .onConsume(SonarConsumeEffect.INSTANCE)
                .build();
        // Unlike the pitcher pod, it carries no food properties, only the consumable with its two
        // effects.
        SONAR_PELLET = registerItem("sonar_pellet", new Item(new Item.Properties().stacksTo(16).setId(itemKey("sonar_pellet"))
                .component(DataComponents.CONSUMABLE, sonarConsumable)));

        Consumable pitcherConsumable = Consumables.defaultFood()
                .onConsume(new ApplyStatusEffectsConsumeEffect(
                        new MobEffectInstance(MobEffects.HASTE, 200, 0), 1.0f))
                .build();
        PITCHER_POD = registerItem("pitcher_pod", new Item(new Item.Properties().stacksTo(16).setId(itemKey("pitcher_pod"))
                .food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.8f).build())
                .component(DataComponents.CONSUMABLE, pitcherConsumable)));

        BLINDNESS_ARROW = registerItem("blindness_arrow", new BlindnessArrowItem(new Item.Properties()
                .stacksTo(64).setId(itemKey("blindness_arrow"))));

        HAUNTED_SOIL = registerItem("haunted_soil", new HauntedSoilItem(new Item.Properties()
                .stacksTo(64).setId(itemKey("haunted_soil"))));

        // It stacks to 1 because finishing a drink turns the stack into an empty bucket.
        GOAT_MILK_BUCKET = registerItem("goat_milk_bucket", new GoatMilkBucketItem(new Item.Properties()
                .stacksTo(1).setId(itemKey("goat_milk_bucket"))));

        // Spoiled foods: 1 nutrition each with a side effect.
        ROTTEN_CARROT = registerItem("rotten_carrot", new Item(new Item.Properties().stacksTo(64).setId(itemKey("rotten_carrot"))
                .food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1f).build())
                .component(DataComponents.CONSUMABLE, Consumables.defaultFood()
                        .onConsume(new ApplyStatusEffectsConsumeEffect(
                                new MobEffectInstance(MobEffects.BLINDNESS, 160, 0), 1.0f))
                        .build())));

        // Amplifier 1 makes this Slowness II, lasting 240 ticks or 12 seconds. The rotten carrot's
        // blindness above lasts 160 ticks, or 8 seconds.
        SPOILED_BEETROOT = registerItem("spoiled_beetroot", new Item(new Item.Properties().stacksTo(64).setId(itemKey("spoiled_beetroot"))
                .food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1f).build())
                .component(DataComponents.CONSUMABLE, Consumables.defaultFood()
                        .onConsume(new ApplyStatusEffectsConsumeEffect(
                                new MobEffectInstance(MobEffects.SLOWNESS, 240, 1), 1.0f))
                        .build())));

        CROP_SCARECROW = registerItem("crop_scarecrow", new CropScarecrowItem(new Item.Properties()
                .stacksTo(1).setId(itemKey("crop_scarecrow"))));

        SCARECROW = registerItem("scarecrow", new ScarecrowItem(new Item.Properties()
                .stacksTo(1).setId(itemKey("scarecrow"))));
    }

    private static Item registerItem(String name, Item item) {
        // Returns the same instance it was given, now entered in the item registry, so the caller
        // can store it directly in a field.
        return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("mvo_mobs", name), item);
    }

    /**
     * Builds the registry key for the same mvo_mobs identifier that registerItem uses, so the key
     * set on the properties names the entry the item is registered under.
     */
    static ResourceKey<Item> itemKey(String name) {
        return ResourceKey.create(BuiltInRegistries.ITEM.key(), Identifier.fromNamespaceAndPath("mvo_mobs", name));
    }
}
