/*
 * Registers the cauldron block entity type under mvo_mobs:cauldron and binds it to the vanilla
 * water cauldron block.
 */
package net.selnotro.mobs.block;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class MvoMobsBlockEntities {

	/**
	 * Stays null until register runs. The MvoCauldronBlockEntity constructor reads this field, so
	 * register must come before any cauldron entity is created.
	 */
	public static BlockEntityType<MvoCauldronBlockEntity> CAULDRON;

	public static void register() {
		CAULDRON = Registry.register(
				BuiltInRegistries.BLOCK_ENTITY_TYPE,
				Identifier.fromNamespaceAndPath("mvo_mobs", "cauldron"),
				FabricBlockEntityTypeBuilder.create(MvoCauldronBlockEntity::new,
						Blocks.WATER_CAULDRON
				).build()
		);
	}
}
