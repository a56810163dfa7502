// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<S extends HumanoidRenderState> extends EntityModel<S> {
    private final ModelPart head;
    private final ModelPart body;

    public HumanoidModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.body = root.getChild("body");
    }

    public static MeshDefinition createMesh() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -8, -4, 8, 8, 8), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4), PartPose.ZERO);
        root.addOrReplaceChild("arms", CubeListBuilder.create().texOffs(40, 16).addBox(-8, 0, -2, 4, 12, 4).addBox(4, 0, -2, 4, 12, 4), PartPose.ZERO);
        root.addOrReplaceChild("legs", CubeListBuilder.create().texOffs(0, 16).addBox(-4, 12, -2, 4, 12, 4).addBox(0, 12, -2, 4, 12, 4), PartPose.ZERO);
        return mesh;
    }

    @Override
    public void setupAnim(S state) {
        super.setupAnim(state);
        head.yRot = (float) Math.toRadians(state.yRot);
        head.xRot = (float) Math.toRadians(state.xRot);
        body.xRot = state.isCrouching ? 0.5f : 0f;
    }
}
