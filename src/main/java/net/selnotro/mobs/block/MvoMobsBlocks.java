/*
 * Registers the haunted farmland block under the mvo_mobs namespace and keeps the registered
 * instance in a static field that other code reads after registration.
 */
package net.selnotro.mobs.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MvoMobsBlocks {

	/**
	 * Stays null until register() runs.
	 */
	public static Block HAUNTED_FARMLAND;

	/**
	 * Must run before anything reads HAUNTED_FARMLAND. The key built first serves two purposes:
	 * setId on the properties receives it, and its identifier is the registry name, so the block's
	 * own id and its registered name always match.
	 */
	public static void register() {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK,
				Identifier.fromNamespaceAndPath("mvo_mobs", "haunted_farmland"));
		// Farmland's properties, with random ticks on for the night-time bonus tick.
		HAUNTED_FARMLAND = Registry.register(BuiltInRegistries.BLOCK, key.identifier(),
				new HauntedFarmlandBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.FARMLAND)
						.randomTicks().setId(key)));
	}
}
