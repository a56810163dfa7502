// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Whether an attacker may pick a target: alive, in range, and for combat not a creative or spectating player. */
public class TargetingConditions {
    private final boolean combat;
    private double range = -1.0;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public boolean test(ServerLevel level, LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive()) return false;
        if (combat && target instanceof Player player && (player.isCreative() || player.isSpectator())) return false;
        return range < 0 || attacker == null || attacker.distanceToSqr(target) <= range * range;
    }
}
