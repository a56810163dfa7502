// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A kind of damage with the entity that dealt it directly and the one that caused it. */
public class DamageSource {
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public Entity getEntity() {
        return causingEntity;
    }
}
