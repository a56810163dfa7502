// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Whatever holds an item that is being rendered: where it is and which way it faces. */
public interface ItemOwner {
    Level level();

    Vec3 position();

    float getVisualRotationYInDegrees();
}
