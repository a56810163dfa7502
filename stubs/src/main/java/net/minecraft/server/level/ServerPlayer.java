// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/** A player on the server, with known recipes, advancement progress and the messages it was sent. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final Set<ResourceKey<Recipe<?>>> knownRecipes = new HashSet<>();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
        int added = 0;
        for (RecipeHolder<?> recipe : recipes) {
            // Only records the id; Minecraft also sends newly unlocked recipes to the client.
            if (knownRecipes.add(recipe.id())) added++;
        }
        return added;
    }

    public Set<ResourceKey<Recipe<?>>> getKnownRecipes() {
        return Set.copyOf(knownRecipes);
    }

    @Override
    public void setShoulderEntityLeft(CompoundTag tag) {
        super.setShoulderEntityLeft(tag);
    }

    @Override
    public void setShoulderEntityRight(CompoundTag tag) {
        super.setShoulderEntityRight(tag);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        // Only stored, with overlay ignored; Minecraft sends it to the client's chat, or to its
        // action bar when overlay is true.
        messages.add(message);
    }

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }
}
