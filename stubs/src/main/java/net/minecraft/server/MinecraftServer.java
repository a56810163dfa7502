// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The integrated server: one overworld, a world folder, a player list, the data loaded from the
 * class path's data packs, and a tick that runs queued tasks and the level.
 */
public class MinecraftServer {
    static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");

    private final Path worldFolder;
    private final RegistryAccess registries = new RegistryAccess();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private PotionBrewing potionBrewing;
    private DamageSources damageSources;
    private ServerLevel overworld;
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    /** Loads the data, creates the overworld and fires SERVER_STARTED. */
    public void start() {
        LOGGER.info("Starting integrated server in {}", worldFolder.toAbsolutePath());
        try {
            Files.createDirectories(worldFolder);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the world folder " + worldFolder, e);
        }
        loadData();
        potionBrewing = PotionBrewing.bootstrap(FeatureFlagSet.of());
        damageSources = new DamageSources();
        overworld = new ServerLevel(this, Level.OVERWORLD);
        running = true;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Reloads the data packs and fires END_DATA_PACK_RELOAD. */
    public void reloadResources() {
        loadData();
        // Passes null as the resource manager, where the game hands the listeners its reloaded
        // one.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, null, true);
    }

    private void loadData() {
        // Only these three registries, item tags, recipes and advancements are read from the
        // packs; the game loads every kind of data.
        loadRegistry(Registries.TRIM_MATERIAL, "trim_material", TrimMaterial.CODEC);
        loadRegistry(Registries.ENCHANTMENT, "enchantment", Enchantment.CODEC);
        loadRegistry(Registries.TRIM_PATTERN, "trim_pattern", TrimPattern.CODEC);
        DataResources.listAll("tags").forEach((id, files) -> {
            if (!id.getPath().startsWith("item/")) return;
            // Each pack's file adds its values, as the game merges the files of a tag.
            Set<Identifier> entries = new HashSet<>();
            // Merges the values of all packs' files, ignoring any "replace" flag, which the game
            // honours.
            files.forEach(json -> json.getAsJsonObject().getAsJsonArray("values")
                    .forEach(v -> entries.add(Identifier.parse(v.getAsString()))));
            BuiltInRegistries.ITEM.bindTag(
                    Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath().substring(5)), entries);
        });
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        DataResources.list("recipe").forEach((id, json) -> Recipe.CODEC.parse(JsonOps.INSTANCE, json).result().ifPresentOrElse(
                recipe -> recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe)),
                () -> LOGGER.warn("Could not parse recipe {}", id)));
        recipeManager.replaceRecipes(recipes, FeatureFlagSet.of());
        advancements.load(DataResources.list("advancement"));
        LOGGER.info("Loaded {} recipes and {} advancements", recipes.size(), advancements.getAllAdvancements().size());
    }

    private <T> void loadRegistry(ResourceKey<Registry<T>> key, String kind, com.mojang.serialization.Codec<T> codec) {
        Registry<T> registry = registries.lookupOrThrow(key);
        for (Map.Entry<Identifier, JsonElement> e : DataResources.list(kind).entrySet()) {
            if (registry.containsKey(e.getKey())) continue;
            codec.parse(JsonOps.INSTANCE, e.getValue()).result().ifPresentOrElse(
                    value -> Registry.register(registry, e.getKey(), value),
                    () -> LOGGER.warn("Could not parse {} {}", kind, e.getKey()));
        }
    }

    /** Runs queued tasks, then one tick of the overworld (which fires END_LEVEL_TICK). */
    public void tick() {
        // Fires no START_SERVER_TICK or END_SERVER_TICK, unlike the game under Fabric; only the
        // level's END_LEVEL_TICK runs.
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        overworld.tick();
        tickCount++;
    }

    /** Fires SERVER_STOPPING, removes the players, then fires SERVER_STOPPED. */
    public void stop() {
        // Saves neither players nor the world, unlike the game's shutdown.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
        running = false;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        LOGGER.info("Server stopped after {} ticks", tickCount);
    }

    /** Queues a task for the start of the next tick, as the server thread's task queue does. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        playerList.placeNewPlayer(player);
        return player;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public PotionBrewing potionBrewing() {
        return potionBrewing;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }
}
