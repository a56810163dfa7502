/*
 * Draws a cauldron block entity's soup items floating inside it. extractRenderState resizes the
 * state's item list to match the stored items and resolves each stack into a render slot, using
 * the block's level and position. submit then places each non-empty slot on a circle near the top
 * of the cauldron, bobs it over real time, scales it down and submits it with the block's light.
 */
package net.selnotro.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.block.MvoCauldronBlockEntity;

/**
 * Renders the soup ingredients as small bobbing items floating inside the cauldron
 * interior, using BER states and ItemStackRenderState-based rendering.
 */
public class MvoCauldronRenderer
        implements BlockEntityRenderer<MvoCauldronBlockEntity, MvoCauldronRenderState> {

    private final ItemModelResolver itemModelResolver;

    public MvoCauldronRenderer(BlockEntityRendererProvider.Context context) {
        // The item model resolver comes from the renderer context and is kept for resolving stacks
        // during extraction.
        this.itemModelResolver = context.itemModelResolver();
    }

    @Override
    public MvoCauldronRenderState createRenderState() {
        return new MvoCauldronRenderState();
    }

    @Override
    public void extractRenderState(MvoCauldronBlockEntity be, MvoCauldronRenderState state,
                                   float partialTick, Vec3 cameraPos,
                                   ModelFeatureRenderer.CrumblingOverlay crumbling) {
        // The default extraction runs first, followed by the base block-entity fields such as
        // position and crumbling overlay.
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumbling);
        BlockEntityRenderState.extractBase(be, state, crumbling);

        List<ItemStack> stored = be.getSoupItems();
        Level level = be.getLevel();
        BlockPos pos = be.getBlockPos();

        // Keep the render-state slots in sync with the stored list (reuse existing slots).
        while (state.items.size() < stored.size()) state.items.add(new ItemStackRenderState());
        while (state.items.size() > stored.size()) state.items.remove(state.items.size() - 1);

        // If there is no level, the list is still resized, but its slots are not refilled. Newly
        // added slots stay unresolved.
        if (level == null) return;
        for (int i = 0; i < stored.size(); i++) {
            // The owner places the item at the block centre with zero rotation, which gives the
            // resolver a position and facing for context.
            ItemOwner owner = new ItemOwner() {
                @Override public Level level() { return level; }
                @Override public Vec3 position() { return Vec3.atCenterOf(pos); }
                @Override public float getVisualRotationYInDegrees() { return 0f; }
            };
            // The seed pos.hashCode() + i differs for each item and stays the same across frames
            // for the same block and index.
            itemModelResolver.updateForTopItem(state.items.get(i), stored.get(i),
                    ItemDisplayContext.GROUND, level, owner, pos.hashCode() + i);
        }
    }

    @Override
    public void submit(MvoCauldronRenderState state, PoseStack poseStack,
                       SubmitNodeCollector collector, CameraRenderState camera) {
        // The item count is taken from the list built during extraction.
        int count = state.items.size();
        if (count == 0) return;

        // Time comes from System.nanoTime in milliseconds, so bob speed follows real time rather
        // than game ticks or partial ticks.
        long ms = System.nanoTime() / 1_000_000L;

        // Each item bobs through ±0.03 units with a period of about 1885 ms (2π × 300). Item i is
        // shifted 400 ms later than item 0 so the items do not move together.
        for (int i = 0; i < count; i++) {
            ItemStackRenderState item = state.items.get(i);
            if (item.isEmpty()) continue;

            // Items are spread evenly around the circle. With a count of 3, the angles are 0°,
            // 120° and 240°.
            double angle = 2 * Math.PI * i / Math.max(count, 1);
            // A single item sits in the centre. Two or more items sit 0.18 blocks out from it.
            double radius = count == 1 ? 0.0 : 0.18;
            double offX = Math.cos(angle) * radius;
            double offZ = Math.sin(angle) * radius;

            // Gentle bob so items look suspended in the liquid
            float bob = (float) Math.sin((ms + i * 400L) / 300.0) * 0.03f;

            // Each item gets its own pose, so the offsets and scale do not build up across loop
            // passes.
            poseStack.pushPose();
            // Float items near the top of the cauldron
            poseStack.translate(0.5 + offX, 0.92 + bob, 0.5 + offZ);
            // Items are drawn at 60% of their ground-item size.
            poseStack.scale(0.6f, 0.6f, 0.6f);
            // The block's light coordinates are used, with no overlay and a tint of -1.
            item.submit(poseStack, collector, state.lightCoords,
                    OverlayTexture.NO_OVERLAY, -1);
            poseStack.popPose();
        }
    }
}
