// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** A status effect; subclasses act when it starts and on the ticks they choose. */
public class MobEffect {
    private final int color;

    public MobEffect(MobEffectCategory category, int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Called once when the effect is added to an entity that did not have it. */
    public void onEffectStarted(LivingEntity entity, int amplifier) {
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    /** One tick's work; false removes the effect. */
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        return true;
    }
}
