// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

/** A baby walks after the nearest adult of its kind within 8 blocks while it is more than 3 away. */
public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private Animal parent;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (!animal.isBaby()) return false;
        Animal nearest = null;
        for (Animal adult : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0), a -> !a.isBaby())) {
            if (nearest == null || animal.distanceToSqr(adult) < animal.distanceToSqr(nearest)) nearest = adult;
        }
        if (nearest == null || animal.distanceToSqr(nearest) < 9.0) return false;
        parent = nearest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return animal.isBaby() && parent.isAlive() && animal.distanceToSqr(parent) >= 9.0 && animal.distanceToSqr(parent) <= 256.0;
    }

    @Override
    public void stop() {
        parent = null;
        animal.getNavigation().stop();
    }

    @Override
    public void tick() {
        animal.getNavigation().moveTo(parent, speedModifier);
    }
}
