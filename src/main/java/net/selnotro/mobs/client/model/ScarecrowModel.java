/*
 * Builds and animates the plain scarecrow's mesh. Unlike the crop scarecrow's flat layout, the
 * head and both arms are children of the body, so the body's roll on a hit carries them along. The
 * post is a separate root child and stays upright. setupAnim sets the body and arm rolls from the
 * render state every frame.
 */
package net.selnotro.mobs.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.selnotro.mobs.client.ScarecrowRenderState;

/**
 * A post with a body, a head and two outstretched arms. A hit rolls the body a few degrees; with
 * phantoms nearby the arms are raised.
 */
public class ScarecrowModel extends EntityModel<ScarecrowRenderState> {

    private static final float HIT_ROLL = 0.1F;
    /**
     * Radians, roughly 34 degrees. With model y pointing down, the left arm takes the negative
     * value and the right arm the positive value, so both tips swing upward.
     */
    private static final float ARMS_RAISED = 0.6F;

    private final ModelPart body;
    private final ModelPart leftArm;
    private final ModelPart rightArm;

    /**
     * The arms are looked up on the body part, not on the root, because createBodyLayer nests them
     * there.
     */
    public ScarecrowModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.leftArm = body.getChild("left_arm");
        this.rightArm = body.getChild("right_arm");
    }

    /**
     * Each arm's offset puts its pivot at a shoulder (x=±4, y=2), and its box starts at that pivot
     * and reaches 10 outward. A zRot on the arm therefore swings it about its inner end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("post",
                CubeListBuilder.create().texOffs(0, 32).addBox(-1.0F, 12.0F, -1.0F, 2.0F, 12.0F, 2.0F),
                PartPose.ZERO);
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F),
                PartPose.ZERO);
        body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.ZERO);
        body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(24, 16).addBox(0.0F, -1.0F, -1.0F, 10.0F, 2.0F, 2.0F),
                PartPose.offset(4.0F, 2.0F, 0.0F));
        body.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(24, 20).addBox(-10.0F, -1.0F, -1.0F, 10.0F, 2.0F, 2.0F),
                PartPose.offset(-4.0F, 2.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(ScarecrowRenderState state) {
        super.setupAnim(state);
        body.zRot = state.isHit ? HIT_ROLL : 0.0F;
        leftArm.zRot = state.phantomsNearby ? -ARMS_RAISED : 0.0F;
        rightArm.zRot = state.phantomsNearby ? ARMS_RAISED : 0.0F;
    }
}
