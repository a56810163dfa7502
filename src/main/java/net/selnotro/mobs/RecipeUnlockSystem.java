/*
 * Once per second of game time on each server level, checks every player's inventory and awards
 * mod recipes when certain items are held. Holding guano unlocks one recipe, and holding phantom
 * membrane unlocks three. The same pass also grants an advancement to players who wear enough
 * Phantom armor trims. register must run once at startup to hook tick into the end of every level
 * tick.
 */
package net.selnotro.mobs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.selnotro.mobs.item.MvoMobsItems;

public class RecipeUnlockSystem {

	private static final Set<UUID> processed = new HashSet<>();

	public static void register() {
		ServerTickEvents.END_LEVEL_TICK.register(RecipeUnlockSystem::tick);
	}

	private static void tick(ServerLevel level) {
		// Runs only on ticks where game time is a multiple of 20, such as 40 or 60. The checks
		// repeat every second while an item is held, so the same recipe can be passed to unlock
		// many times.
		if (level.getGameTime() % 20 != 0) return;

		for (ServerPlayer player : level.players().stream().filter(p -> p instanceof ServerPlayer).map(p -> (ServerPlayer) p).toList()) {
			Inventory inv = player.getInventory();
			MinecraftServer server = level.getServer();

			if (inv.hasAnyMatching(s -> s.is(MvoMobsItems.GUANO))) {
				unlock(player, server, "mvo_mobs:guano_to_bonemeal");
			}
			if (inv.hasAnyMatching(s -> s.is(Items.PHANTOM_MEMBRANE))) {
				unlock(player, server, "mvo_mobs:scarecrow");
				unlock(player, server, "mvo_mobs:haunted_soil");
				unlock(player, server, "mvo_mobs:blindness_arrow");
			}

			// Membrane wall: 4 or more Phantom armor trims
			int membraneTrims = EvasionSystem.countPhantomTrims(player);
			// The count comes from EvasionSystem, and the advancement id is passed to
			// MvoAdvancementSystem.grant.
			if (membraneTrims >= 4) {
				MvoAdvancementSystem.grant(player, "mvo_mobs:adventure/membrane_wall");
			}
		}
	}

	public static void unlock(ServerPlayer player, MinecraftServer server, String recipeId) {
		RecipeManager recipeManager = server.getRecipeManager();
		ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, Identifier.parse(recipeId));
		// byKey returns an Optional, so an id with no matching recipe awards nothing and raises no
		// error.
		recipeManager.byKey(key).ifPresent(recipe -> player.awardRecipes(java.util.List.of(recipe)));
	}
}
