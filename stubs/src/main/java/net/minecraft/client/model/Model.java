// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/** A model over a render state S: a part tree that setupAnim poses from the state. */
public abstract class Model<S> {
    protected final ModelPart root;

    protected Model(ModelPart root) {
        this.root = root;
    }

    public void setupAnim(S state) {
        root.resetAllPoses();
    }

    /** The paths of the parts that would be drawn now, e.g. "body/head". */
    public List<String> visibleParts() {
        List<String> names = new ArrayList<>();
        if (root.visible) root.collectVisible("", names);
        return names;
    }
}
