// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.model.ambient;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.BatRenderState;

public class BatModel extends EntityModel<BatRenderState> {
    public BatModel(ModelPart root) {
        super(root);
    }

    /**
     * Builds only a body, a head and two wings; Minecraft's bat also has ears, wing tips and feet,
     * and its model flaps the wings.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = mesh.getRoot().addOrReplaceChild("body",
                CubeListBuilder.create().addBox(-1.5f, 0, -1, 3, 5, 2), PartPose.offset(0, 17, 0));
        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 7).addBox(-2, -3, -1, 4, 3, 2), PartPose.ZERO);
        body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(12, 0).addBox(0, 0, 0, 6, 6, 0), PartPose.offset(1.5f, 0, 0));
        body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(12, 7).addBox(-6, 0, 0, 6, 6, 0), PartPose.offset(-1.5f, 0, 0));
        return LayerDefinition.create(mesh, 32, 32);
    }
}
