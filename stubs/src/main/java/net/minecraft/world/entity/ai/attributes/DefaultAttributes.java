// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;

/** Each living entity type's attributes; the vanilla ones here, mods add theirs through register. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        register(EntityType.PLAYER, LivingEntity.createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_DAMAGE, 1.0).build());
        register(EntityType.BAT, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 6.0).build());
        register(EntityType.POLAR_BEAR, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 30.0).add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 6.0).build());
        register(EntityType.SQUID, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).build());
        register(EntityType.GLOW_SQUID, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).build());
        register(EntityType.GOAT, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.ATTACK_DAMAGE, 2.0).build());
        register(EntityType.HAPPY_GHAST, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20.0).build());
        register(EntityType.CREEPER, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).build());
        register(EntityType.PHANTOM, Monster.createMonsterAttributes().build());
        // Fewer attributes than Minecraft gives a zombie, which also has armor and a reinforcement
        // chance.
        register(EntityType.ZOMBIE, Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.ATTACK_DAMAGE, 3.0).build());
        register(EntityType.SKELETON, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).build());
        register(EntityType.PIGLIN, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 16.0).add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.ATTACK_DAMAGE, 5.0).build());
        register(EntityType.HOGLIN, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 40.0).add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 6.0).build());
    }

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Minecraft's DefaultAttributes has no register method and a fixed map; in this stub a
        // type can be added later or replaced.
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }
}
