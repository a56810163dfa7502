// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A thrown projectile: each tick it moves by its velocity (hitting what is in the way), then slows and falls a little. */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = findHit(from, to);
        setPos(hit == null ? to : hit.getLocation());
        if (hit != null) onHit(hit);
        if (isRemoved()) return;
        setDeltaMovement(getDeltaMovement().scale(isInWater() ? 0.8 : 0.99).add(0, -getDefaultGravity(), 0));
    }
}
