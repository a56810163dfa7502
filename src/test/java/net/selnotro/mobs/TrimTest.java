/*
 * Checks the mod's armour trim features, recipe unlocks and leather recipe removal in a live test
 * world. Each test starts its own world with MvoTestWorld.start() and advances it with tick(n).
 * The helpers build trimmed leather armour with the vanilla smithing trim recipe using the eye
 * pattern, put it on the player slot by slot, and lay stone floors so the player and mobs stand at
 * y 64. The effects are then read back from block states, targeting tests, advancements, tooltips
 * and the renderer's submissions.
 */
package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingTrimRecipe;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.selnotro.mobs.item.MvoMobsItems;

/** Trims (smithing, light, evasion, tooltip, glow layer), photophobia, recipe unlocks and leather recipe removal. */
class TrimTest {

    /**
     * ARMOUR and SLOTS are parallel arrays running from head to feet, so index i pairs a leather
     * piece with the slot it is worn in; wearTrimmed's n must be 0 to 4, since a larger n runs
     * past both arrays and throws ArrayIndexOutOfBoundsException.
     */
    private static final Item[] ARMOUR = {Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS};
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Looks up the eye pattern in the running server's registry, so it needs a started world;
     * orElseThrow fails the test if the pattern is not registered. Each call builds a fresh
     * recipe.
     */
    private static SmithingTrimRecipe eyeTrim(MvoTestWorld world) {
        Holder<TrimPattern> eye = world.server.registryAccess().lookupOrThrow(Registries.TRIM_PATTERN)
                .get(Identifier.withDefaultNamespace("eye")).orElseThrow();
        return new SmithingTrimRecipe(eye);
    }

    /** Puts on the first n armour pieces, each trimmed at the smithing table with the addition. */
    private static void wearTrimmed(MvoTestWorld world, Item addition, int n) {
        // Each call sets slots 0 to n-1 again, so a call with 4 after a call with 3 puts three
        // fresh pieces back and adds the boots. A call with another addition replaces the material
        // on those slots.
        for (int i = 0; i < n; i++)
            world.player.setItemSlot(SLOTS[i], eyeTrim(world).assemble(new ItemStack(ARMOUR[i]), new ItemStack(addition)));
    }

    /** A stone block under (x, 64, z), so what stands there stays put. */
    private static void floor(MvoTestWorld world, double x, double z) {
        // BlockPos.containing floors the coordinates, so (0.5, 0.5) gives the stone at (0, 63, 0).
        // Flag 3 both notifies neighbours and sends the change to clients.
        world.level.setBlock(BlockPos.containing(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
    }

    private static void standAt(MvoTestWorld world, double x, double z) {
        floor(world, x, z);
        world.player.setPos(x, 64, z);
    }

    /**
     * Collects the full "namespace:path" id of every recipe the server's recipe manager holds, so
     * set equality catches both extra and missing recipes.
     */
    private static Set<String> recipeIds(MvoTestWorld world) {
        return world.server.getRecipeManager().getRecipes().stream()
                .map(h -> h.id().identifier().toString()).collect(Collectors.toSet());
    }

    @Test
    void carriedItemsUnlockTheirRecipes() {
        MvoTestWorld world = MvoTestWorld.start();
        // Only the phantom membrane is carried at first; twenty ticks give the unlock check time
        // to run.
        world.player.getInventory().add(new ItemStack(Items.PHANTOM_MEMBRANE));
        world.tick(20);
        Set<String> known = world.player.getKnownRecipes().stream()
                .map(k -> k.identifier().toString()).collect(Collectors.toSet());
        // Set equality means these three recipes and no others are known.
        assertEquals(Set.of("mvo_mobs:scarecrow", "mvo_mobs:haunted_soil", "mvo_mobs:blindness_arrow"), known);

        world.player.getInventory().add(new ItemStack(MvoMobsItems.GUANO));
        world.tick(20);
        // The count of 4 is the three recipes from the membrane plus the one unlocked by guano.
        assertEquals(4, world.player.getKnownRecipes().size());
        // The guano recipe is found by path alone, and its full id must be among the known
        // recipes.
        RecipeHolder<?> guano = world.server.getRecipeManager().getRecipes().stream()
                .filter(h -> h.id().identifier().getPath().equals("guano_to_bonemeal")).findFirst().orElseThrow();
        assertTrue(world.player.getKnownRecipes().contains(guano.id()));
    }

    @Test
    void smithingTrimsWithTheModsMaterialsOnce() {
        MvoTestWorld world = MvoTestWorld.start();
        SmithingTrimRecipe recipe = eyeTrim(world);

        // A plain leather helmet with a phantom membrane gets a trim with material
        // phantom_membrane and pattern eye.
        ItemStack phantom = recipe.assemble(new ItemStack(Items.LEATHER_HELMET), new ItemStack(Items.PHANTOM_MEMBRANE));
        ArmorTrim trim = phantom.get(DataComponents.TRIM);
        assertEquals("minecraft:phantom_membrane", trim.material().unwrapKey().orElseThrow().identifier().toString());
        assertEquals("minecraft:eye", trim.pattern().unwrapKey().orElseThrow().identifier().toString());
        // Trimming a piece that already has this exact material and pattern gives an empty stack.
        assertTrue(recipe.assemble(phantom, new ItemStack(Items.PHANTOM_MEMBRANE)).isEmpty());

        // A different material on an already trimmed piece is allowed and the new trim carries the
        // glow ink sac material.
        ItemStack glow = recipe.assemble(phantom, new ItemStack(Items.GLOW_INK_SAC));
        assertEquals("minecraft:glow_ink_sac",
                glow.get(DataComponents.TRIM).material().unwrapKey().orElseThrow().identifier().toString());
        // An addition outside #minecraft:trim_materials gives nothing.
        assertTrue(recipe.assemble(new ItemStack(Items.LEATHER_HELMET), new ItemStack(Items.BONE_MEAL)).isEmpty());
    }

    @Test
    void phantomTrimTooltipEndsWithTheEvasionLine() {
        MvoTestWorld world = MvoTestWorld.start();
        SmithingTrimRecipe recipe = eyeTrim(world);
        ItemStack phantom = recipe.assemble(new ItemStack(Items.LEATHER_BOOTS), new ItemStack(Items.PHANTOM_MEMBRANE));
        List<Component> lines = phantom.getTooltipLines(Item.TooltipContext.EMPTY, world.player, TooltipFlag.NORMAL);
        // The evasion text must be the last tooltip line of phantom-trimmed boots, after the trim
        // lines.
        assertEquals("-10% mob detection range per piece", lines.get(lines.size() - 1).getString());

        ItemStack glow = recipe.assemble(new ItemStack(Items.LEATHER_BOOTS), new ItemStack(Items.GLOW_INK_SAC));
        // Glow-trimmed boots have a single tooltip line, so neither the evasion text nor any trim
        // line is added for them.
        assertEquals(1, glow.getTooltipLines(Item.TooltipContext.EMPTY, world.player, TooltipFlag.NORMAL).size());
    }

    @Test
    void glowTrimsLightThePlayersBlockAndTheLightFollowsAndGoes() {
        MvoTestWorld world = MvoTestWorld.start();
        standAt(world, 0.5, 0.5);
        wearTrimmed(world, Items.GLOW_INK_SAC, 2);
        // With two glow pieces, the light block placed in the player's own block space (0, 64, 0)
        // has level 2.
        world.tick(20);
        BlockPos first = new BlockPos(0, 64, 0);
        assertTrue(world.level.getBlockState(first).is(Blocks.LIGHT));
        assertEquals(2, world.level.getBlockState(first).getValue(LightBlock.LEVEL));

        // After moving four blocks along x, the old light is gone and a new one stands at (4, 64,
        // 0).
        standAt(world, 4.5, 0.5);
        world.tick(20);
        assertTrue(world.level.getBlockState(first).isAir());
        BlockPos second = new BlockPos(4, 64, 0);
        assertTrue(world.level.getBlockState(second).is(Blocks.LIGHT));

        // Taking off both glow pieces and ticking removes the light entirely rather than leaving
        // one of level 0.
        world.player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        world.player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        world.tick(20);
        assertTrue(world.level.getBlockState(second).isAir());

        // A player who logs out takes the light along.
        wearTrimmed(world, Items.GLOW_INK_SAC, 1);
        world.tick(20);
        assertTrue(world.level.getBlockState(second).is(Blocks.LIGHT));
        // The light is gone straight after the player is removed from the player list, with no
        // tick in between.
        world.server.getPlayerList().remove(world.player);
        assertTrue(world.level.getBlockState(second).isAir());
    }

    @Test
    void fourPhantomTrimsEarnMembraneWall() {
        MvoTestWorld world = MvoTestWorld.start();
        Identifier id = Identifier.parse("mvo_mobs:adventure/membrane_wall");
        // Three membrane-trimmed pieces are not enough for the advancement; the second call
        // rewrites those three and adds the boots, and only then is it earned.
        wearTrimmed(world, Items.PHANTOM_MEMBRANE, 3);
        world.tick(20);
        assertFalse(world.player.getAdvancements().isDone(id));
        wearTrimmed(world, Items.PHANTOM_MEMBRANE, 4);
        world.tick(20);
        assertTrue(world.player.getAdvancements().isDone(id));
    }

    @Test
    void phantomTrimsShortenTheRangeMobsTargetFrom() {
        MvoTestWorld world = MvoTestWorld.start();
        standAt(world, 0.5, 0.5);
        wearTrimmed(world, Items.PHANTOM_MEMBRANE, 2); // zombie follow range 35 * 0.8 = 28
        // The far zombie stands 30 blocks from the player and the near one 20, on either side of
        // the 28-block range worked out above.
        floor(world, 30.5, 0.5);
        floor(world, 20.5, 0.5);
        Zombie far = world.spawn(new Zombie(EntityType.ZOMBIE, world.level), 30.5, 64, 0.5);
        Zombie near = world.spawn(new Zombie(EntityType.ZOMBIE, world.level), 20.5, 64, 0.5);
        TargetingConditions combat = TargetingConditions.forCombat();
        assertFalse(combat.test(world.level, far, world.player));
        assertTrue(combat.test(world.level, near, world.player));
        assertTrue(combat.test(world.level, null, world.player), "a search from a position has no attacker");

        // Both zombies are given the player as a target directly, so the test measures how long an
        // out-of-range target is kept.
        far.setTarget(world.player);
        near.setTarget(world.player);
        // The far zombie still holds its target after 39 ticks and drops it on the 40th; the near
        // one, inside the range, keeps it.
        world.tick(39);
        assertSame(world.player, far.getTarget());
        world.tick(1);
        assertNull(far.getTarget());
        assertSame(world.player, near.getTarget());

        // Without trims the far zombie passes the test again.
        wearTrimmed(world, Items.GLOW_INK_SAC, 4);
        assertTrue(combat.test(world.level, far, world.player));
    }

    /**
     * Sets up a phantom inside a light block at (10, 70, 0) with the player standing at the
     * origin. It sets the day time, runs 39 ticks and then gives the phantom the player as its
     * target, so the caller's next tick is the first one with a target set. For the night case, a
     * start of 18000 - 39 brings the clock to about 18000, midnight, when the phantom gets its
     * target.
     */
    private static Phantom litPhantom(MvoTestWorld world, long dayTime) {
        standAt(world, 0.5, 0.5);
        world.level.setDayTime(dayTime);
        world.level.setBlock(new BlockPos(10, 70, 0), Blocks.LIGHT.defaultBlockState(), 3);
        Phantom phantom = world.spawn(new Phantom(EntityType.PHANTOM, world.level), 10.5, 70, 0.5);
        world.tick(39);
        phantom.setTarget(world.player);
        return phantom;
    }

    @Test
    void litPhantomsFleeAtNightAndDropMembranes() {
        MvoTestWorld world = MvoTestWorld.start();
        Phantom phantom = litPhantom(world, 18000 - 39);
        world.level.getRandom().setSeed(1999820L); // first roll 0.002: a membrane drops
        world.tick(1);
        assertNull(phantom.getTarget());
        // The phantom starts at x 10.5 and the player is at 0.5, so a positive x speed above 0.3
        // is away from the player, with y at least 0.2 upwards.
        assertTrue(phantom.getDeltaMovement().x > 0.3 && phantom.getDeltaMovement().y >= 0.2);
        // Looks for drops within two blocks of the phantom's box; exactly one membrane must be
        // found.
        List<ItemEntity> drops = world.level.getEntitiesOfClass(ItemEntity.class, phantom.getBoundingBox().inflate(2));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(Items.PHANTOM_MEMBRANE));

        // An unlit phantom at night keeps its target.
        world.level.removeBlock(new BlockPos(10, 70, 0), false);
        phantom.setTarget(world.player);
        world.tick(40);
        assertSame(world.player, phantom.getTarget());
    }

    @Test
    void litPhantomsStayByDay() {
        MvoTestWorld world = MvoTestWorld.start();
        // At 6000, noon, a lit phantom keeps its target and drops nothing.
        Phantom phantom = litPhantom(world, 6000);
        world.tick(1);
        assertSame(world.player, phantom.getTarget());
        assertTrue(world.level.getEntitiesOfClass(ItemEntity.class, phantom.getBoundingBox().inflate(2)).isEmpty());
    }

    @Test
    void playerRendererSubmitsGlowTrimsAtFullBrightness() {
        MvoTestWorld world = MvoTestWorld.start();
        // Three glow-trimmed pieces and phantom-trimmed boots, so the boots should give no glowing
        // submission.
        wearTrimmed(world, Items.GLOW_INK_SAC, 3);
        world.player.setItemSlot(EquipmentSlot.FEET,
                eyeTrim(world).assemble(new ItemStack(Items.LEATHER_BOOTS), new ItemStack(Items.PHANTOM_MEMBRANE)));
        AvatarRenderer<Player> renderer = new AvatarRenderer<>(
                new EntityRendererProvider.Context(new EntityModelSet(), new ItemModelResolver()), false);
        AvatarRenderState state = renderer.createRenderState(world.player, 0f);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Renders the player once into a fresh collector and then inspects the submissions it
        // recorded.
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());

        List<String> glowing = new ArrayList<>();
        List<List<String>> parts = new ArrayList<>();
        for (SubmitNodeCollector.Submission s : collector.submissions()) {
            // Only submissions with the "eyes" render type count as glowing; those with no render
            // type are skipped.
            if (s.renderType() == null || !s.renderType().name().equals("eyes")) continue;
            // Every glowing submission must carry the packed light value 15728880, which this test
            // takes as full brightness.
            assertEquals(15728880, s.lightCoords());
            glowing.add(s.texture().toString());
            parts.add(s.visibleParts());
        }
        // Head and chest use the humanoid trim texture and the leggings use humanoid_leggings, in
        // that order; the phantom-trimmed boots add nothing.
        assertEquals(List.of("mvo_mobs:textures/trims/entity/humanoid/glow_ink_sac_eye.png",
                "mvo_mobs:textures/trims/entity/humanoid/glow_ink_sac_eye.png",
                "mvo_mobs:textures/trims/entity/humanoid_leggings/glow_ink_sac_eye.png"), glowing);
        // Each glow covers only its piece's parts, and the player is drawn whole on the next frame.
        assertEquals(List.of(List.of("head"), List.of("body", "right_arm", "left_arm"),
                List.of("body", "right_leg", "left_leg")), parts);
        // A second frame with a new collector must show all six parts on its first submission, so
        // narrowing the parts for a glow layer does not carry over to the next frame.
        SubmitNodeCollector next = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), next, new CameraRenderState());
        assertEquals(6, next.submissions().get(0).visibleParts().size());
    }

    @Test
    void leatherArmourRecipesStayRemovedAcrossLoads() {
        MvoTestWorld world = MvoTestWorld.start();
        // The leather armour recipes are missing from this set, so this exact set both proves they
        // were removed and checks that nothing else changed.
        Set<String> kept = Set.of("minecraft:bone_meal", "mvo_mobs:scarecrow", "mvo_mobs:haunted_soil",
                "mvo_mobs:blindness_arrow", "mvo_mobs:guano_to_bonemeal");
        assertEquals(kept, recipeIds(world));

        // A resource reload loads the recipes again from data, and the removed ones must still be
        // gone afterwards.
        world.server.reloadResources();
        assertEquals(kept, recipeIds(world));

        // A recipe load that brings them back in (finalizeRecipeLoading) drops them again.
        List<RecipeHolder<?>> all = new ArrayList<>(world.server.getRecipeManager().getRecipes());
        // The added holder reuses the first recipe's value under the key minecraft:leather_boots,
        // so only its id marks it for removal.
        all.add(new RecipeHolder<>(net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                Identifier.parse("minecraft:leather_boots")), all.get(0).value()));
        // Replacing the recipes with an empty feature flag set must not bring back the leather
        // recipe just added.
        world.server.getRecipeManager().replaceRecipes(all, FeatureFlagSet.of());
        assertEquals(kept, recipeIds(world));
    }
}
