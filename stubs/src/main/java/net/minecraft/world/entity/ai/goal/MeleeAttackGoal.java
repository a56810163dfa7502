// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Walks to the mob's living target and hits it once a second when within reach. */
public class MeleeAttackGoal extends Goal {
    private final Mob mob;
    private final double speedModifier;
    private int cooldown;

    public MeleeAttackGoal(Mob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        mob.getLookControl().setLookAt(target, 30f, 30f);
        mob.getNavigation().moveTo(target, speedModifier);
        if (cooldown > 0) cooldown--;
        double reach = mob.getBbWidth() + target.getBbWidth() / 2 + 0.5;
        if (cooldown == 0 && mob.distanceToSqr(target) <= reach * reach && mob.level() instanceof ServerLevel level) {
            cooldown = 20;
            mob.doHurtTarget(level, target);
        }
    }
}
