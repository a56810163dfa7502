/*
 * Common entry point that registers the advancement trigger, blocks, entities, effects, potions
 * and items, then adds compost values, server lifecycle hooks, gameplay systems and a pitcher-pod
 * use handler. Entity attributes are registered right after the entity types that they attach to.
 * Vanilla leather armor recipes are removed by rewriting the recipe manager's private map. This
 * happens on server start and again after every successful data pack reload, because a reload
 * rebuilds that map.
 */
package net.selnotro.mobs;

import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.ComposterBlock;
import net.selnotro.mobs.advancement.MvoTrigger;
import net.selnotro.mobs.block.MvoMobsBlockEntities;
import net.selnotro.mobs.block.MvoMobsBlocks;
import net.selnotro.mobs.effect.MvoMobsEffects;
import net.selnotro.mobs.entity.CropScarecrowEntity;
import net.selnotro.mobs.entity.MvoMobsEntities;
import net.selnotro.mobs.entity.ScarecrowEntity;
import net.selnotro.mobs.item.MvoMobsItems;
import net.selnotro.mobs.item.MvoMobsPotions;
import net.selnotro.mobs.network.BearDashHandler;
import net.selnotro.mobs.network.GlowSenseHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MvoMobsMod implements ModInitializer {

    public static final String MOD_ID = "mvo_mobs";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("MVO Mobs loading...");
        // The trigger is registered first, ahead of all content registration.
        MvoTrigger.register();

        // Register in order — blocks before block entities, entities before items
        MvoMobsBlocks.register();
        MvoMobsBlockEntities.register();
        MvoMobsEntities.register();
        // Default attributes are tied to the entity type objects, so they must come after
        // MvoMobsEntities.register.
        FabricDefaultAttributeRegistry.register(MvoMobsEntities.CROP_SCARECROW, CropScarecrowEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(MvoMobsEntities.SCARECROW, ScarecrowEntity.createAttributes());
        MvoMobsEffects.register();
        MvoMobsPotions.register();
        MvoMobsItems.register();

        // Register new composter entries
        ComposterBlock.COMPOSTABLES.put(MvoMobsItems.ROTTEN_CARROT,     1.0F);
        // A chance of 1.0 means each of these items always raises the composter's fill level by
        // one.
        ComposterBlock.COMPOSTABLES.put(MvoMobsItems.SPOILED_BEETROOT,  1.0F);
        ComposterBlock.COMPOSTABLES.put(Items.POISONOUS_POTATO,         1.0F);

        // Capture server instance for tick event listeners
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Stores the server in a static field for listeners that are not given the server as a
            // parameter.
            MvoMobsServerState.server = server;
            LOGGER.info("MVO Mobs: server reference captured.");
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Cleared on stop, so the field is null whenever no server is running.
            MvoMobsServerState.server = null;
        });

        Map.ofEntries(
                Map.entry(DyeColor.WHITE,      Items.WHITE_DYE),
                Map.entry(DyeColor.ORANGE,     Items.ORANGE_DYE),
                Map.entry(DyeColor.MAGENTA,    Items.MAGENTA_DYE),
                Map.entry(DyeColor.LIGHT_BLUE, Items.LIGHT_BLUE_DYE),
                Map.entry(DyeColor.YELLOW,     Items.YELLOW_DYE),
                Map.entry(DyeColor.LIME,       Items.LIME_DYE),
                Map.entry(DyeColor.PINK,       Items.PINK_DYE),
                Map.entry(DyeColor.GRAY,       Items.GRAY_DYE),
                Map.entry(DyeColor.LIGHT_GRAY, Items.LIGHT_GRAY_DYE),
                Map.entry(DyeColor.CYAN,       Items.CYAN_DYE),
                Map.entry(DyeColor.PURPLE,     Items.PURPLE_DYE),
                Map.entry(DyeColor.BLUE,       Items.BLUE_DYE),
                Map.entry(DyeColor.BROWN,      Items.BROWN_DYE),
                Map.entry(DyeColor.GREEN,      Items.GREEN_DYE),
                Map.entry(DyeColor.RED,        Items.RED_DYE),
                Map.entry(DyeColor.BLACK,      Items.BLACK_DYE)
        );

        GlowSenseHandler.register();
        // A data pack reload rebuilds the recipes, which brings the vanilla leather ones back, so
        // they are removed again each time.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register(
                (server, resources, success) -> {
                    // A failed reload leaves the recipe manager alone.
                    if (!success) return;
                    removeVanillaLeatherRecipes(server.getRecipeManager());
                });

        // Run recipe removal on initial server start
        ServerLifecycleEvents.SERVER_STARTED.register(
                s -> removeVanillaLeatherRecipes(s.getRecipeManager()));

        BearDashHandler.register();
        MvoTickSystem.register();
        GlowSquidBreedingSystem.register();
        InkSacDispenserBehavior.register();
        GlowSquidLifeCycleSystem.register();
        // Handles a right-click with a pitcher pod. On the server it starts the item's use action
        // and returns CONSUME. On the client, and for any other item, it returns PASS.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.is(Items.PITCHER_POD)) return InteractionResult.PASS;
            if (world.isClientSide()) return InteractionResult.PASS;
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        });

        LOGGER.info("MVO Mobs loaded.");

    }

    /**
     * Ids are compared as full namespace:path strings, such as minecraft:leather_boots.
     */
    private static final Set<String> VANILLA_LEATHER = Set.of(
            "minecraft:leather_helmet",
            "minecraft:leather_chestplate",
            "minecraft:leather_leggings",
            "minecraft:leather_boots");

    private static void removeVanillaLeatherRecipes(
            net.minecraft.world.item.crafting.RecipeManager mgr) {
        try {
            // Reads the manager's private recipes field through reflection. If the field is
            // missing or cannot be set, the catch below logs the error and the recipes stay as
            // they were.
            java.lang.reflect.Field field = net.minecraft.world.item.crafting.RecipeManager.class
                    .getDeclaredField("recipes");
            field.setAccessible(true);
            net.minecraft.world.item.crafting.RecipeMap current = (net.minecraft.world.item.crafting.RecipeMap) field
                    .get(mgr);
            // Keeps every recipe holder whose id is not in VANILLA_LEATHER.
            java.util.List<net.minecraft.world.item.crafting.RecipeHolder<?>> filtered = current.values().stream()
                    .filter(h -> !VANILLA_LEATHER.contains(h.id().identifier().toString()))
                    .toList();
            // Builds a new RecipeMap from the kept holders and writes it back in place of the old
            // one.
            field.set(mgr, net.minecraft.world.item.crafting.RecipeMap.create(filtered));
            LOGGER.info("MVO: removed vanilla leather recipes server-side");
        } catch (Exception e) {
            LOGGER.error("MVO: failed to remove leather recipes", e);
        }
    }
}
