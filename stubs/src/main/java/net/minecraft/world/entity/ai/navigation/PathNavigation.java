// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Records where a mob is sent and walks it straight there, turning it to face the way. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speedModifier;
        // Always true here and no path is worked out; Minecraft's moveTo returns false when it
        // finds no path to the point.
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        this.target = entity.position();
        this.targetEntity = entity;
        this.speedModifier = speedModifier;
        return true;
    }

    public void stop() {
        target = null;
        targetEntity = null;
        mob.zza = 0;
    }

    public BlockPos getTargetPos() {
        return target == null ? null : BlockPos.containing(target.x, target.y, target.z);
    }

    public Entity getTargetEntity() {
        return targetEntity;
    }

    public double getSpeedModifier() {
        return speedModifier;
    }

    public void tick() {
        if (target == null) return;
        if (targetEntity != null) target = targetEntity.position();
        double dx = target.x - mob.getX();
        double dz = target.z - mob.getZ();
        if (dx * dx + dz * dz < 1.0) {
            stop();
            return;
        }
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        mob.yBodyRot = mob.getYRot();
        mob.zza = (float) speedModifier;
    }
}
