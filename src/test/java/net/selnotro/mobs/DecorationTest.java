/*
 * Tests that phantom membranes and glow ink sacs applied to decorated pots, banners and item
 * frames set flags, survive a save and reload, and change what the renderers submit. Removing them
 * drops the items back. The Glow Sense key and its server request give nearby mobs Glowing only
 * when every condition holds. Each test starts its own MvoTestWorld and acts through the held
 * item. It then checks DecorativeGlowData, the dropped items around POS, or the submissions a
 * SubmitNodeCollector gathers from the block renderer.
 */
package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BannerRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.DecoratedPotRenderer;
import net.minecraft.client.renderer.blockentity.state.BannerRenderState;
import net.minecraft.client.renderer.blockentity.state.DecoratedPotRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.client.GlowSensePayload;

/** Phantom and glowing pots, banners and item frames, and Glow Sense. */
class DecorationTest {
    /**
     * Every block-based test places its block here, and dropped searches around this same
     * position, so the two must stay in step.
     */
    private static final BlockPos POS = new BlockPos(2, 1, 2);

    /**
     * Builds a renderer context from new model, item-model and sprite helpers, so the pot and
     * banner renderers can be built without a running client.
     */
    private static BlockEntityRendererProvider.Context context() {
        return new BlockEntityRendererProvider.Context(new EntityModelSet(), new ItemModelResolver(), new SpriteGetter());
    }

    /**
     * Collects item entities within one block of POS on every side, a 3×3×3 box, so drops that
     * spawn slightly off the block are still found; the list keeps the level's order, which the
     * pot test relies on.
     */
    private static List<ItemStack> dropped(MvoTestWorld world) {
        return world.level.getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(1)).stream()
                .map(ItemEntity::getItem).toList();
    }

    /**
     * Round-trips a block entity through the data it saves and loads that data into a new
     * instance, so assertions on the result check only what persists; fresh must be a new entity
     * of the same type at the same position.
     */
    private static <T extends BlockEntity> T reloaded(MvoTestWorld world, T saved, T fresh) {
        fresh.loadWithComponents(saved.saveWithoutMetadata(world.level.registryAccess()), world.level.registryAccess());
        return fresh;
    }

    /**
     * Two membranes leave one after the phantom use. The wheat already in the pot stays there
     * through both uses. The renderer then submits exactly three things: the neck and top model
     * parts, then the stored item.
     */
    @Test
    void potTakesPhantomAndGlowGivesThemBackKeepsThemAndDrawsOnlyNeckLidAndItem() {
        MvoTestWorld world = MvoTestWorld.start();
        world.level.setBlock(POS, Blocks.DECORATED_POT.defaultBlockState(), 3);
        DecoratedPotBlockEntity pot = (DecoratedPotBlockEntity) world.level.getBlockEntity(POS);
        pot.setTheItem(new ItemStack(Items.WHEAT));

        ItemStack membranes = world.hold(new ItemStack(Items.PHANTOM_MEMBRANE, 2));
        world.useOn(POS, Direction.UP);
        assertTrue(DecorativeGlowData.isPhantom(pot));
        assertEquals(1, membranes.getCount());
        world.hold(new ItemStack(Items.GLOW_INK_SAC));
        world.useOn(POS, Direction.UP);
        assertTrue(DecorativeGlowData.isGlowing(pot));
        assertEquals(Items.WHEAT, pot.getTheItem().getItem());

        DecoratedPotBlockEntity loaded = reloaded(world, pot,
                new DecoratedPotBlockEntity(POS, Blocks.DECORATED_POT.defaultBlockState()));
        assertTrue(DecorativeGlowData.isPhantom(loaded));
        assertTrue(DecorativeGlowData.isGlowing(loaded));

        DecoratedPotRenderer renderer = new DecoratedPotRenderer(context());
        DecoratedPotRenderState state = renderer.createRenderState();
        // The state is filled from the live pot, not the reloaded copy; the copy was only used to
        // check persistence.
        renderer.extractRenderState(pot, state, 0f, Vec3.ZERO, null);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        List<Object> submitted = collector.submissions().stream().map(SubmitNodeCollector.Submission::submitted).toList();
        // Only the first two submissions are model parts; index 2 is the ItemStack, so the casts
        // depend on this order.
        assertEquals(List.of("neck", "top"), submitted.subList(0, 2).stream().map(p -> ((ModelPart) p).name).toList());
        assertEquals(Items.WHEAT, ((ItemStack) submitted.get(2)).getItem());
        assertEquals(3, submitted.size());

        // Any other use clears phantom first and pops its membrane, then the glow.
        world.hold(new ItemStack(Items.WHEAT));
        // Each use removes one layer: phantom first, glow second. The dropped list therefore holds
        // the membrane before the sac.
        world.useOn(POS, Direction.UP);
        assertFalse(DecorativeGlowData.isPhantom(pot));
        assertTrue(DecorativeGlowData.isGlowing(pot));
        world.useOn(POS, Direction.UP);
        assertFalse(DecorativeGlowData.isGlowing(pot));
        assertEquals(List.of(Items.PHANTOM_MEMBRANE, Items.GLOW_INK_SAC),
                dropped(world).stream().map(ItemStack::getItem).toList());
        // A reload after the removal must show phantom cleared, so removal is saved and not just
        // held in memory.
        assertFalse(DecorativeGlowData.isPhantom(reloaded(world, pot,
                new DecoratedPotBlockEntity(POS, Blocks.DECORATED_POT.defaultBlockState()))));
    }

    /**
     * Creative mode keeps the membrane stack at 1. After a reload both flags hold. With phantom
     * and glow set, the renderer draws only the pattern layer and then a glow pass ("eyes") that
     * uses the same stripe_top texture.
     */
    @Test
    void bannerTakesPhantomAndGlowKeepsThemAndDrawsPatternsOnlyThenAGlowPass() {
        MvoTestWorld world = MvoTestWorld.start();
        world.level.setBlock(POS, Blocks.WHITE_BANNER.defaultBlockState(), 3);
        BannerBlockEntity banner = (BannerBlockEntity) world.level.getBlockEntity(POS);
        banner.setPatterns(new BannerPatternLayers(List.of(new BannerPatternLayers.Layer(
                Holder.direct(new BannerPattern(Identifier.withDefaultNamespace("stripe_top"), "stripe_top")),
                DyeColor.RED))));

        world.player.getAbilities().instabuild = true;
        ItemStack membrane = world.hold(new ItemStack(Items.PHANTOM_MEMBRANE));
        world.useOn(POS, Direction.NORTH);
        assertEquals(1, membrane.getCount(), "creative players keep the membrane");
        world.hold(new ItemStack(Items.GLOW_INK_SAC));
        world.useOn(POS, Direction.NORTH);
        BannerBlockEntity loaded = reloaded(world, banner,
                new BannerBlockEntity(POS, Blocks.WHITE_BANNER.defaultBlockState()));
        assertTrue(DecorativeGlowData.isPhantom(loaded));
        assertTrue(DecorativeGlowData.isGlowing(loaded));

        BannerRenderer renderer = new BannerRenderer(context());
        BannerRenderState state = renderer.createRenderState();
        renderer.extractRenderState(banner, state, 0f, Vec3.ZERO, null);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        List<SubmitNodeCollector.Submission> subs = collector.submissions();
        assertEquals(List.of("banner_pattern", "eyes"), subs.stream().map(s -> s.renderType().name()).toList());
        subs.forEach(s -> assertEquals("minecraft:entity/banner/stripe_top", s.texture().toString()));
        // Only the glow pass has its light coordinates pinned, to this exact packed value.
        assertEquals(0x00F000F0, subs.get(1).lightCoords());

        // Glowing only: the vanilla banner (pole, flag, base, pattern) and then the glow pass.
        world.hold(ItemStack.EMPTY);
        // With an empty hand the use removes only the phantom layer, leaving the glow, and the
        // membrane drops even though the player is in creative mode.
        world.useOn(POS, Direction.NORTH);
        assertEquals(Items.PHANTOM_MEMBRANE, dropped(world).get(0).getItem());
        // The render state is reused, so it must be extracted again after the change; a new
        // collector keeps the earlier submissions out of the count.
        renderer.extractRenderState(banner, state, 0f, Vec3.ZERO, null);
        collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        assertEquals(List.of("entity_solid", "entity_solid", "banner_pattern", "banner_pattern", "eyes"),
                collector.submissions().stream().map(s -> s.renderType().name()).toList());
    }

    /**
     * A membrane used on an empty frame turns it invisible and takes one membrane without putting
     * it in the frame. A second interaction shows the frame again. The membrane comes back as a
     * drop, not into the held stack, so that stack stays at 1.
     */
    @Test
    void phantomMembraneHidesAnItemFrameAndTakenBackShowsIt() {
        MvoTestWorld world = MvoTestWorld.start();
        ItemFrame frame = world.spawn(new ItemFrame(EntityType.ITEM_FRAME, world.level), 2.5, 1.5, 2.5);
        ItemStack membranes = world.hold(new ItemStack(Items.PHANTOM_MEMBRANE, 2));

        world.interact(frame);
        assertTrue(frame.isInvisible());
        assertEquals(1, membranes.getCount());
        assertTrue(frame.getItem().isEmpty(), "the membrane is not put in the frame");

        world.interact(frame);
        assertFalse(frame.isInvisible());
        assertEquals(1, membranes.getCount());
        assertEquals(List.of(Items.PHANTOM_MEMBRANE), dropped(world).stream().map(ItemStack::getItem).toList());
    }

    /**
     * Fetches mvo_mobs:glow_sense from the level's enchantment registry; orElseThrow fails the
     * test at once if it is not registered. The enchantment goes on a leather helmet at level 1,
     * in the head slot.
     */
    private static void wearGlowSenseHelmet(MvoTestWorld world) {
        Holder<Enchantment> glowSense = world.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .get(Identifier.fromNamespaceAndPath("mvo_mobs", "glow_sense")).orElseThrow();
        ItemStack helmet = new ItemStack(Items.LEATHER_HELMET);
        helmet.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.of(glowSense, 1)));
        world.player.setItemSlot(EquipmentSlot.HEAD, helmet);
    }

    /**
     * Simulates one press of the Glow Sense key: held down across two ticks, then released with
     * one more tick, so a later call is again a fresh press.
     */
    private static void press(MvoTestWorld world) {
        KeyMapping key = KeyMapping.ALL.get("key.mvo_mobs.glow_sense");
        key.setDown(true);
        world.tick(2);
        key.setDown(false);
        world.tick(1);
    }

    /**
     * Without a sac the press shows an overlay message and applies no effect, and it does not
     * start the cooldown, or the second press would fail. With a sac in the off hand, one press
     * uses it up and starts its cooldown. It gives Glowing to the bat 10 blocks out but not the
     * one 60 blocks out, and never to the player.
     */
    @Test
    void glowSenseKeyMakesNeighboursGlowOnlyWithASacInTheOffHand() {
        MvoTestWorld world = MvoTestWorld.start();
        wearGlowSenseHelmet(world);
        Bat near = world.spawn(new Bat(EntityType.BAT, world.level), 10, 1, 0);
        Bat far = world.spawn(new Bat(EntityType.BAT, world.level), 60, 1, 0);

        press(world);
        assertEquals("You need to hold a Glow Ink Sac", Minecraft.getInstance().gui.getOverlayMessage().getString());
        assertFalse(near.hasEffect(MobEffects.GLOWING));

        ItemStack sac = new ItemStack(Items.GLOW_INK_SAC);
        world.player.setItemSlot(EquipmentSlot.OFFHAND, sac);
        press(world);
        assertTrue(sac.isEmpty());
        assertTrue(world.player.getCooldowns().isOnCooldown(new ItemStack(Items.GLOW_INK_SAC)));
        // The delta of 3 allows for ticks that pass between the effect being applied and this
        // check.
        assertEquals(120, near.getEffect(MobEffects.GLOWING).getDuration(), 3);
        assertFalse(far.hasEffect(MobEffects.GLOWING));
        assertFalse(world.player.hasEffect(MobEffects.GLOWING));
        // Only the most recent sound is checked, so other sounds played earlier do not affect the
        // result.
        assertEquals(SoundEvents.GLOW_INK_SAC_USE, world.level.sounds.get(world.level.sounds.size() - 1).what());
    }

    /**
     * Sends GlowSensePayload directly, skipping the key, to test the server's checks alone.
     * Without the enchantment, nothing is used, no effect is applied and no sound plays. With the
     * enchantment but no sac, the player hears the dispenser-fail sound, gets a chat message, and
     * no one glows.
     */
    @Test
    void serverRefusesGlowSenseWithoutTheEnchantmentSilentlyWithoutTheSacAloudAndOnCooldown() {
        MvoTestWorld world = MvoTestWorld.start();
        Bat bat = world.spawn(new Bat(EntityType.BAT, world.level), 5, 1, 0);
        ItemStack sac = new ItemStack(Items.GLOW_INK_SAC);
        world.player.setItemSlot(EquipmentSlot.OFFHAND, sac);
        world.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));

        ClientPlayNetworking.send(new GlowSensePayload());
        world.tick(1);
        assertEquals(1, sac.getCount());
        assertFalse(bat.hasEffect(MobEffects.GLOWING));
        assertTrue(world.level.sounds.isEmpty());

        wearGlowSenseHelmet(world);
        world.player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        ClientPlayNetworking.send(new GlowSensePayload());
        world.tick(1);
        assertEquals(SoundEvents.DISPENSER_FAIL, world.level.sounds.get(0).what());
        assertEquals("You need to hold a Glow Ink Sac", world.player.messages.get(0).getString());
        assertFalse(bat.hasEffect(MobEffects.GLOWING));
        assertNull(world.player.getEffect(MobEffects.GLOWING));

        // A second request within the 30 s cooldown uses nothing.
        ItemStack sacs = new ItemStack(Items.GLOW_INK_SAC, 3);
        world.player.setItemSlot(EquipmentSlot.OFFHAND, sacs);
        for (int i = 0; i < 2; i++) {
            ClientPlayNetworking.send(new GlowSensePayload());
            world.tick(1);
        }
        // The stack of 3 drops to 2 on the first request and stays there on the second. The
        // earlier refusal without a sac therefore started no cooldown.
        assertEquals(2, sacs.getCount());
    }
}
