/*
 * Registers four entity types under the mvo_mobs namespace and stores them in static fields that
 * other classes read, such as BlindnessArrowEntity.getType. Each type is built from its
 * constructor reference with the MISC category and a hitbox size, then registered under the
 * identifier its ResourceKey carries. The fields stay null until register() runs, so it must run
 * before any of these entities are spawned or looked up.
 */
package net.selnotro.mobs.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MvoMobsEntities {

    public static EntityType<InkProjectileEntity> INK_PROJECTILE;
    public static EntityType<BlindnessArrowEntity> BLINDNESS_ARROW;
    public static EntityType<ScarecrowEntity> SCARECROW;
    public static EntityType<CropScarecrowEntity> CROP_SCARECROW;

    public static void register() {
        // This key uses Registries.ENTITY_TYPE, while the others use
        // BuiltInRegistries.ENTITY_TYPE.key(); both name the same registry.
        ResourceKey<EntityType<?>> inkKey = ResourceKey.create(
                Registries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("mvo_mobs", "ink_projectile"));

        INK_PROJECTILE = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("mvo_mobs", "ink_projectile"),
                EntityType.Builder.<InkProjectileEntity>of(
                                InkProjectileEntity::new, MobCategory.MISC)
                        .sized(0.25F, 0.25F)
                        .build(inkKey));

        // The arrow's hitbox is a 0.5-block cube, twice the ink projectile's 0.25.
        BLINDNESS_ARROW = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("mvo_mobs", "blindness_arrow"),
                EntityType.Builder.<BlindnessArrowEntity>of(
                                BlindnessArrowEntity::new, MobCategory.MISC)
                        .sized(0.5F, 0.5F)
                        .build(ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                                Identifier.fromNamespaceAndPath("mvo_mobs", "blindness_arrow"))));

        // 0.6 wide by 1.8 tall, a player-sized box.
        SCARECROW = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("mvo_mobs", "scarecrow"),
                EntityType.Builder.<ScarecrowEntity>of(
                                ScarecrowEntity::new, MobCategory.MISC)
                        .sized(0.6F, 1.8F)
                        .build(ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                                Identifier.fromNamespaceAndPath("mvo_mobs", "scarecrow"))));

        // Same size as the scarecrow; CropScarecrowEntity inflates this box by RADIUS for its push
        // and neighbour searches.
        CROP_SCARECROW = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("mvo_mobs", "crop_scarecrow"),
                EntityType.Builder.<CropScarecrowEntity>of(
                                CropScarecrowEntity::new, MobCategory.MISC)
                        .sized(0.6F, 1.8F)
                        .build(ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                                Identifier.fromNamespaceAndPath("mvo_mobs", "crop_scarecrow"))));
    }
}
