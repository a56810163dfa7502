// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A mob that weighs the places it may walk to. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** How much the mob likes the place: 0 everywhere unless a mob says otherwise. */
    public float getWalkTargetValue(BlockPos pos, LevelAccessor level) {
        return 0.0f;
    }

    /** In place of Mob's rule: a mob may spawn where it does not dislike the place. */
    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) {
        return getWalkTargetValue(blockPosition(), level) >= 0.0f;
    }
}
