// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.model.object.banner;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/** The banner's cloth; its state is the wave phase (0 to 1). */
public class BannerFlagModel extends Model<Float> {
    public BannerFlagModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createFlagLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("flag", CubeListBuilder.create().addBox(-10, 0, -2, 20, 40, 1), PartPose.offset(0, -32, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
