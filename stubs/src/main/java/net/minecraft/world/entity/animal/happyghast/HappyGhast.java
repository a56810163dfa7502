// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** A large floating animal; a harness goes in its body slot. */
public class HappyGhast extends Animal {
    public HappyGhast(EntityType<? extends HappyGhast> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }
}
