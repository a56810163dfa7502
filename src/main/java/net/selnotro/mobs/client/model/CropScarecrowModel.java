/*
 * Builds and animates the crop scarecrow's mesh. createBodyLayer defines ten parts directly on the
 * root over one 64×64 texture, and the constructor looks each one up again by the same name.
 * setupAnim then reads the render state every frame to tilt the upper parts and to toggle the hat
 * and tunic parts. Because the equipment layer can reach these public parts, it renders with this
 * same model.
 */
package net.selnotro.mobs.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.selnotro.mobs.client.CropScarecrowRenderState;

/**
 * The crop scarecrow's parts are public, so CropScarecrowEquipmentLayer can show and hide them for
 * its hat and tunic passes. The hat shows only with a helmet worn and the tunic only with a
 * chestplate; a hit rolls the body a few degrees.
 */
public class CropScarecrowModel extends EntityModel<CropScarecrowRenderState> {

    /**
     * Roll around the z axis in radians, roughly 5.7 degrees.
     */
    private static final float HIT_ROLL = 0.1F;

    public final ModelPart head;
    public final ModelPart body;
    public final ModelPart hands;
    public final ModelPart waist;
    public final ModelPart leg;
    public final ModelPart hatBase;
    public final ModelPart hatTop;
    public final ModelPart tunicOverlay;
    public final ModelPart tunicSleeveL;
    public final ModelPart tunicSleeveR;

    /**
     * Each name looked up here must match a name given in createBodyLayer. If a part is renamed in
     * one place only, the lookup fails when the model is built.
     */
    public CropScarecrowModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        this.hands = root.getChild("hands");
        this.waist = root.getChild("waist");
        this.leg = root.getChild("leg");
        this.hatBase = root.getChild("hat_base");
        this.hatTop = root.getChild("hat_top");
        this.tunicOverlay = root.getChild("tunic_overlay");
        this.tunicSleeveL = root.getChild("tunic_sleeve_l");
        this.tunicSleeveR = root.getChild("tunic_sleeve_r");
    }

    /**
     * Every part has a zero pose, so the box coordinates alone place it. For example, the hands
     * bar is 24 wide and runs from x=-12 to x=12 at y 1 to 3. The tunic overlay (9×9×5 at
     * -4.5,-0.5,-2.5) is half a unit larger than the body (8×8×4 at -4,0,-2) on every side, so it
     * sits just over it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", box(0, 0, -4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.ZERO);
        root.addOrReplaceChild("body", box(0, 16, -4.0F, 0.0F, -2.0F, 8.0F, 8.0F, 4.0F), PartPose.ZERO);
        root.addOrReplaceChild("hands", box(24, 16, -12.0F, 1.0F, -1.0F, 24.0F, 2.0F, 2.0F), PartPose.ZERO);
        root.addOrReplaceChild("waist", box(0, 28, -4.0F, 8.0F, -2.0F, 8.0F, 4.0F, 4.0F), PartPose.ZERO);
        root.addOrReplaceChild("leg", box(0, 36, -1.0F, 12.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.ZERO);
        root.addOrReplaceChild("hat_base", box(32, 0, -6.0F, -9.0F, -6.0F, 12.0F, 1.0F, 12.0F), PartPose.ZERO);
        root.addOrReplaceChild("hat_top", box(32, 14, -3.0F, -12.0F, -3.0F, 6.0F, 3.0F, 6.0F), PartPose.ZERO);
        root.addOrReplaceChild("tunic_overlay", box(0, 48, -4.5F, -0.5F, -2.5F, 9.0F, 9.0F, 5.0F), PartPose.ZERO);
        root.addOrReplaceChild("tunic_sleeve_l", box(32, 48, 4.0F, 0.5F, -1.5F, 6.0F, 3.0F, 3.0F), PartPose.ZERO);
        root.addOrReplaceChild("tunic_sleeve_r", box(32, 54, -10.0F, 0.5F, -1.5F, 6.0F, 3.0F, 3.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Shorthand for a part with one cube. (u, v) is the texture offset, then come the cube's
     * corner and its width, height and depth.
     */
    private static CubeListBuilder box(int u, int v, float x, float y, float z, float w, float h, float d) {
        return CubeListBuilder.create().texOffs(u, v).addBox(x, y, z, w, h, d);
    }

    /**
     * Each field is assigned in both branches, so nothing from an earlier frame's state carries
     * over. Only head, body and hands receive the roll; waist, leg and the hat and tunic parts
     * keep a zero roll.
     */
    @Override
    public void setupAnim(CropScarecrowRenderState state) {
        super.setupAnim(state);
        float roll = state.isHit ? HIT_ROLL : 0.0F;
        head.zRot = roll;
        body.zRot = roll;
        hands.zRot = roll;
        hatBase.visible = state.hasHelmet;
        hatTop.visible = state.hasHelmet;
        tunicOverlay.visible = state.hasChestplate;
        tunicSleeveL.visible = state.hasChestplate;
        tunicSleeveR.visible = state.hasChestplate;
    }
}
