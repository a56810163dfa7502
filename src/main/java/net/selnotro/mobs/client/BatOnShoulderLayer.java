/*
 * Draws a bat model on the player's left shoulder, right shoulder, or both, using two flags that
 * the AvatarRenderStateBatAccess interface adds to AvatarRenderState. submit reads each flag and
 * calls submitOnShoulder once per set flag. Each call pushes a pose, offsets it to the shoulder
 * with a small bob, builds a fresh BatRenderState that mirrors the player's age and head rotation,
 * submits the bat model, and pops the pose.
 */
package net.selnotro.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ambient.BatModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.BatRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class BatOnShoulderLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private static final Identifier BAT_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "textures/entity/bat/bat.png");

    private final BatModel model;

    public BatOnShoulderLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent, EntityModelSet modelSet) {
        super(parent);
        this.model = new BatModel(modelSet.bakeLayer(ModelLayers.BAT));
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords,
                       AvatarRenderState state, float yRot, float xRot) {
        // This cast works only when AvatarRenderState implements the interface at runtime;
        // otherwise it throws ClassCastException.
        AvatarRenderStateBatAccess access = (AvatarRenderStateBatAccess) state;
        if (access.mvo$isBatOnLeftShoulder()) {
            submitOnShoulder(poseStack, submitNodeCollector, lightCoords, state, yRot, xRot, true);
        }
        if (access.mvo$isBatOnRightShoulder()) {
            submitOnShoulder(poseStack, submitNodeCollector, lightCoords, state, yRot, xRot, false);
        }
    }

    private void submitOnShoulder(PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                                   int lightCoords, AvatarRenderState playerState,
                                   float yRot, float xRot, boolean isLeft) {
        poseStack.pushPose();

        // This gives a bob of ±0.05 units with a period of about 63 ticks (2π / 0.1). For example,
        // an ageInTicks of 15.7 gives sin(1.57) ≈ 1, so the offset is +0.05.
        float bob = (float) Math.sin(playerState.ageInTicks * 0.1f) * 0.05f;
        // Crouching shifts the base height by 0.2 units relative to standing.
        float baseY = playerState.isCrouching ? -1.55f : -1.75f;
        // Positive x is used for the left shoulder and negative x for the right, each 0.6 units
        // from the centre.
        poseStack.translate(isLeft ? 0.6f : -0.6f, baseY + bob, 0f);

        // A new state is built on every call, so nothing carries over between frames or between
        // the two shoulders. The fly animation is started at time 0 and driven by the player's
        // ageInTicks.
        BatRenderState batState = new BatRenderState();
        batState.isResting = false;
        batState.ageInTicks = playerState.ageInTicks;
        batState.yRot = yRot;
        batState.xRot = xRot;
        batState.flyAnimationState.startIfStopped(0);

        // The player's outline colour is passed through, so the bat gets the same outline as the
        // player.
        submitNodeCollector.submitModel(model, batState, poseStack, BAT_TEXTURE,
                lightCoords, OverlayTexture.NO_OVERLAY, playerState.outlineColor, null);
        // Popping here undoes this shoulder's translation. Without it, the right-shoulder offset
        // would stack on top of the left one when both flags are set.
        poseStack.popPose();
    }
}
