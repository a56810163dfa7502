// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.model.object.banner;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.util.Unit;

/** The banner's pole and bar. */
public class BannerModel extends Model<Unit> {
    public BannerModel(ModelPart root) {
        super(root);
    }

    /**
     * Builds one layer with both pole and bar; Minecraft has a standing layer with the pole and a
     * wall layer without it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("pole", CubeListBuilder.create().texOffs(44, 0).addBox(-1, -30, -1, 2, 42, 2), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("bar", CubeListBuilder.create().texOffs(0, 42).addBox(-10, -32, -1, 20, 2, 2), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
