// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A humanoid that renders with a player model. */
public abstract class Avatar extends LivingEntity {
    protected Avatar(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }
}
