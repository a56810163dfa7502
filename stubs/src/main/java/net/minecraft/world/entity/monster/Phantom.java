// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A flying monster that swoops toward its target. */
public class Phantom extends Mob {
    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    /**
     * Here it always homes in on its target, while the game's phantom circles an anchor point and
     * swoops in turns.
     */
    @Override
    protected void customServerAiStep(ServerLevel level) {
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) return;
        Vec3 toward = target.position().add(0, target.getBbHeight() / 2, 0).subtract(position()).normalize();
        setDeltaMovement(getDeltaMovement().scale(0.8).add(toward.scale(0.1)));
        setYRot((float) Math.toDegrees(Math.atan2(-toward.x, toward.z)));
    }
}
