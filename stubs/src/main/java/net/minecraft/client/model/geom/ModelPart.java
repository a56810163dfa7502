// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/** A baked model part: its name, boxes, pose (offset and rotation), visibility and named children. */
public final class ModelPart {
    public final String name;
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(String name, List<Cube> cubes, Map<String, ModelPart> children) {
        this.name = name;
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        resetPose();
    }

    private void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        zRot = initialPose.zRot();
    }

    /** Resets this part and every descendant to its initial pose. */
    public void resetAllPoses() {
        resetPose();
        children.values().forEach(ModelPart::resetAllPoses);
    }

    /** Adds the paths of the visible descendants (under visible parents), e.g. "body/head", to names. */
    public void collectVisible(String prefix, List<String> names) {
        children.forEach((childName, child) -> {
            if (!child.visible) return;
            names.add(prefix + childName);
            child.collectVisible(prefix + childName + "/", names);
        });
    }

    public record Cube(float minX, float minY, float minZ, float width, float height, float depth, int texU, int texV) {
    }
}
