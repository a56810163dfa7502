/*
 * Ages adult squids and glow squids in the overworld. Each gets a peak timer that grows while a
 * player is within 64 blocks; at the top the squid becomes an elder and drops ink sacs, and an
 * elder death timer kills it 24000 ticks later. Glow squids and plain squids use parallel sets of
 * three static maps keyed by UUID. These are filled from a JSON file in the world folder at server
 * start and written back when the server stops. Squids destroyed for good are noted by the unload
 * hook and purged from every map on the next run, which comes every 20 overworld ticks; register
 * must be called once to hook all four events.
 */
package net.selnotro.mobs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;

public class GlowSquidLifeCycleSystem {

    /**
     * A peak timer starts between 0 and 11999 and gains 20 per run; for example, one started at
     * 4000 needs 1000 runs, 20000 ticks, spent near a player before the squid turns elder.
     */
    private static final int PEAK_TO_ELDER_TICKS    = 24_000;   // 20 min
    private static final int ELDER_LIFESPAN_TICKS   = 24_000;   // 20 min after elder
    /**
     * Chance of a single ink sac each time onBecomeAdult or onBecomeAdultSquid runs.
     */
    private static final float TRANSITION_DROP_CHANCE = 0.5f;

    private static final Gson GSON = new Gson();

    /** Ticks accumulated by each GlowSquid toward becoming elder. */
    private static final Map<UUID, Integer> peakTimers = new HashMap<>();

    /** GlowSquid UUIDs that are currently elders. */
    private static final Map<UUID, Boolean> elderSquids = new HashMap<>();

    /** Ticks remaining until each elder GlowSquid dies. */
    private static final Map<UUID, Integer> elderDeathTimers = new HashMap<>();

    // --- Regular Squid analogues ---
    private static final Map<UUID, Integer> squidPeakTimers   = new HashMap<>();
    /**
     * Plain-squid maps mirror the glow squid ones and are saved under the keys peak2, elder2 and
     * death2.
     */
    private static final Map<UUID, Boolean> squidElders       = new HashMap<>();
    private static final Map<UUID, Integer> squidDeathTimers  = new HashMap<>();

    /** Squids killed or discarded since the last run; a squid unloaded with its chunk is not one. */
    private static final Set<UUID> goneSquids = new HashSet<>();

    /** Age for the next glow squid passed to applyPendingAge; reset to "adult" after use. */
    public static final ThreadLocal<String> pendingSpawnAge = ThreadLocal.withInitial(() -> "adult");

    /**
     * A missing entry counts as not elder; this checks the glow squid map, and isElderSquid checks
     * the plain one.
     */
    public static boolean isElder(UUID uuid) {
        return elderSquids.getOrDefault(uuid, false);
    }

    public static boolean isElderSquid(UUID uuid) {
        return squidElders.getOrDefault(uuid, false);
    }

    /**
     * Applies the pending spawn age to the given squid and resets it.
     */
    public static void applyPendingAge(GlowSquid squid, ServerLevel level) {
        // The value is read and reset before use, so one setting applies to a single squid, and
        // because it is per thread it must be set on the thread that then calls this method.
        String age = pendingSpawnAge.get();
        pendingSpawnAge.set("adult"); // reset
        switch (age) {
            case "baby" -> {
                squid.setBaby(true);
                // no peakTimer — tick() initialises it when isBaby=false
            }
            // An elder set here gets the full 24000-tick lifespan and no peak timer, so tick()
            // takes the elder branch for it from the first run.
            case "elder" -> {
                UUID uid = squid.getUUID();
                elderSquids.put(uid, true);
                elderDeathTimers.put(uid, ELDER_LIFESPAN_TICKS);
                squid.setPersistenceRequired();
                squid.refreshDimensions();
            }
            // "adult": peakTimer is initialised by tick()
            default -> {
            }
        }
    }

    /**
     * Starts the peak timer if the squid doesn't already have one,
     * with a chance to drop a glow ink sac.
     */
    public static void onBecomeAdult(GlowSquid squid, ServerLevel level) {
        UUID uid = squid.getUUID();
        // An existing peak timer or elder state is kept, so a repeated call does not restart
        // aging, while the ink sac roll happens on every call.
        if (!peakTimers.containsKey(uid) && !elderSquids.containsKey(uid)) {
            peakTimers.put(uid, level.getRandom().nextInt(PEAK_TO_ELDER_TICKS / 2));
        }
        if (level.getRandom().nextFloat() < TRANSITION_DROP_CHANCE) {
            squid.spawnAtLocation(level, new ItemStack(Items.GLOW_INK_SAC, 1));
        }
    }

    /** Regular Squid counterpart of onBecomeAdult. */
    public static void onBecomeAdultSquid(Squid squid, ServerLevel level) {
        UUID uid = squid.getUUID();
        if (!squidPeakTimers.containsKey(uid) && !squidElders.containsKey(uid)) {
            squidPeakTimers.put(uid, level.getRandom().nextInt(PEAK_TO_ELDER_TICKS / 2));
        }
        if (level.getRandom().nextFloat() < TRANSITION_DROP_CHANCE) {
            squid.spawnAtLocation(level, new ItemStack(Items.INK_SAC, 1));
        }
    }

    public static void register() {
        // Timers run at 20-tick intervals — these are slow events
        ServerTickEvents.END_LEVEL_TICK.register(GlowSquidLifeCycleSystem::tick);
        ServerLifecycleEvents.SERVER_STARTED.register(GlowSquidLifeCycleSystem::load);
        ServerLifecycleEvents.SERVER_STOPPING.register(GlowSquidLifeCycleSystem::save);
        // The hook fires for every level, but goneSquids is emptied only by the overworld run,
        // after the maps are purged.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            // A squid unloaded with its chunk or moved to another dimension is not destroyed, so it
            // keeps its state.
            if (entity instanceof Squid && entity.getRemovalReason() != null
                    && entity.getRemovalReason().shouldDestroy())
                goneSquids.add(entity.getUUID());
        });
    }

    private static void tick(ServerLevel level) {
        // Runs only on the overworld tick, and only when game time is a multiple of 20.
        if (!level.dimension().equals(net.minecraft.world.level.Level.OVERWORLD)) return;
        // Lifecycle runs every 20 ticks — peakTimer increments by 20 per run (equivalent to 1/tick at 20-tick intervals)
        if (level.getGameTime() % 20 != 0) return;

        // A squid near several players is handled once per run.
        Set<UUID> handled = new HashSet<>();
        // Only squids within 64 blocks of some overworld player age, so a squid far from everyone
        // keeps its peak timer unchanged, while the death timers below count down for every elder
        // whatever its distance.
        for (Player player : level.players()) {

            // --- Peak / Elder for GlowSquid ---
            for (GlowSquid squid : level.getEntitiesOfClass(
                    GlowSquid.class, player.getBoundingBox().inflate(64), s -> !s.isBaby())) {

                UUID uid = squid.getUUID();
                if (!handled.add(uid)) continue;

                // An elder is kept from despawning. On each run, every player in this level within
                // 16 blocks (squared distance under 256) is passed to MvoAdvancementSystem.grant,
                // again on later runs too.
                if (elderSquids.getOrDefault(uid, false)) {
                    squid.setPersistenceRequired();
                    // mvo_mobs:husbandry/old_light — grant when any elder squid is nearby
                    for (ServerPlayer sp : level.getServer().getPlayerList().getPlayers()) {
                        if (sp.level() == level && sp.distanceToSqr(squid) < 256) {
                            MvoAdvancementSystem.grant(sp, "mvo_mobs:husbandry/old_light");
                        }
                    }
                    continue;
                }

                // A squid seen without a timer, such as one whose onBecomeAdult never ran, gets a
                // random start and is not advanced in the same run.
                if (!peakTimers.containsKey(uid)) {
                    peakTimers.put(uid, level.getRandom().nextInt(PEAK_TO_ELDER_TICKS / 2));
                    continue;
                }

                int ticks = peakTimers.get(uid) + 20; // run every 20 ticks
                peakTimers.put(uid, ticks);

                // On reaching 24000 the peak timer is replaced by a 24000-tick death timer, and
                // the squid drops one or two glow ink sacs, since nextInt(2) is 0 or 1.
                if (ticks >= PEAK_TO_ELDER_TICKS) {
                    elderSquids.put(uid, true);
                    elderDeathTimers.put(uid, ELDER_LIFESPAN_TICKS);
                    peakTimers.remove(uid);
                    squid.refreshDimensions();
                    int dropCount = 1 + level.getRandom().nextInt(2);
                    squid.spawnAtLocation(level, new ItemStack(Items.GLOW_INK_SAC, dropCount));
                }
            }

            // --- Peak / Elder for regular Squid (no auto-glow) ---
            for (Squid squid : level.getEntitiesOfClass(
                    Squid.class, player.getBoundingBox().inflate(64),
                    s -> !s.isBaby() && !(s instanceof GlowSquid))) {

                // GlowSquid is a subclass of Squid, so the filter leaves glow squids to the loop
                // above; a squid handled there is also already in handled.
                UUID uid = squid.getUUID();
                if (!handled.add(uid)) continue;

                // Plain elders are only kept from despawning; no advancement is granted for them.
                if (squidElders.getOrDefault(uid, false)) {
                    squid.setPersistenceRequired();
                    continue;
                }

                if (!squidPeakTimers.containsKey(uid)) {
                    squidPeakTimers.put(uid, level.getRandom().nextInt(PEAK_TO_ELDER_TICKS / 2));
                    continue;
                }

                int ticks = squidPeakTimers.get(uid) + 20;
                squidPeakTimers.put(uid, ticks);

                if (ticks >= PEAK_TO_ELDER_TICKS) {
                    squidElders.put(uid, true);
                    squidDeathTimers.put(uid, ELDER_LIFESPAN_TICKS);
                    squidPeakTimers.remove(uid);
                    squid.refreshDimensions();
                    int dropCount = 1 + level.getRandom().nextInt(2);
                    squid.spawnAtLocation(level, new ItemStack(Items.INK_SAC, dropCount));
                }
            }
        }

        // --- Death timer — 20 ticks per run ---
        elderDeathTimers.replaceAll((uid, t) -> t - 20);
        // All timers drop by 20 before expired ones are removed, so 24000 lasts 1200 runs, or
        // 24000 overworld ticks. An expired squid that is loaded takes Float.MAX_VALUE generic
        // kill damage, while one not loaded just loses its elder state and timer and starts aging
        // again when next seen.
        elderDeathTimers.entrySet().removeIf(e -> {
            if (e.getValue() <= 0) {
                GlowSquid glowSquid = (GlowSquid) level.getEntity(e.getKey());
                if (glowSquid != null) {
                    glowSquid.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
                }
                elderSquids.remove(e.getKey());
                return true;
            }
            return false;
        });

        // --- Regular Squid death timer ---
        squidDeathTimers.replaceAll((uid, t) -> t - 20);
        // Same expiry as above, using the plain-squid maps.
        squidDeathTimers.entrySet().removeIf(e -> {
            if (e.getValue() <= 0) {
                Squid s = (Squid) level.getEntity(e.getKey());
                if (s != null) {
                    s.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
                }
                squidElders.remove(e.getKey());
                return true;
            }
            return false;
        });

        // Clean up squids gone for good; one that is only not loaded keeps its state
        peakTimers.keySet().removeIf(goneSquids::contains);
        elderSquids.keySet().removeIf(goneSquids::contains);
        elderDeathTimers.keySet().removeIf(goneSquids::contains);
        squidPeakTimers.keySet().removeIf(goneSquids::contains);
        squidElders.keySet().removeIf(goneSquids::contains);
        squidDeathTimers.keySet().removeIf(goneSquids::contains);
        // Cleared only after the purge, so squids destroyed between runs are caught by the next
        // run.
        goneSquids.clear();
    }

    /**
     * Runs once at server start and fills the maps from the file alone, so squids of a world left
     * earlier in the same game stay out; a missing file leaves them empty.
     */
    private static void load(MinecraftServer server) {
        peakTimers.clear();
        elderSquids.clear();
        elderDeathTimers.clear();
        squidPeakTimers.clear();
        squidElders.clear();
        squidDeathTimers.clear();
        Path path = getSavePath(server);
        if (!Files.exists(path)) return;
        try {
            String json = Files.readString(path);
            Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
            // Gson reads untyped JSON numbers as Double, which is why the timer maps are cast to
            // Double and narrowed with intValue.
            Map<String, Object> data = GSON.fromJson(json, mapType);

            @SuppressWarnings("unchecked")
            Map<String, Double> peak = (Map<String, Double>) data.getOrDefault("peak", new HashMap<>());
            @SuppressWarnings("unchecked")
            Map<String, Boolean> elder = (Map<String, Boolean>) data.getOrDefault("elder", new HashMap<>());
            @SuppressWarnings("unchecked")
            Map<String, Double> death = (Map<String, Double>) data.getOrDefault("death", new HashMap<>());
            @SuppressWarnings("unchecked")
            Map<String, Double> squidPeak = (Map<String, Double>) data.getOrDefault("peak2", new HashMap<>());
            @SuppressWarnings("unchecked")
            Map<String, Boolean> squidElder = (Map<String, Boolean>) data.getOrDefault("elder2", new HashMap<>());
            @SuppressWarnings("unchecked")
            Map<String, Double> squidDeath = (Map<String, Double>) data.getOrDefault("death2", new HashMap<>());

            peak.forEach((k, v) -> peakTimers.put(UUID.fromString(k), v.intValue()));
            elder.forEach((k, v) -> elderSquids.put(UUID.fromString(k), v));
            death.forEach((k, v) -> elderDeathTimers.put(UUID.fromString(k), v.intValue()));
            squidPeak.forEach((k, v) -> squidPeakTimers.put(UUID.fromString(k), v.intValue()));
            squidElder.forEach((k, v) -> squidElders.put(UUID.fromString(k), v));
            squidDeath.forEach((k, v) -> squidDeathTimers.put(UUID.fromString(k), v.intValue()));
        } catch (IOException e) {
            // A read failure happens before any map is filled, so every map stays empty after the
            // clears above.
            MvoMobsMod.LOGGER.warn("Failed to load squid lifecycle data: {}", e.getMessage());
        }
    }

    /**
     * Writes each map with UUID strings as keys, under the same names load reads; a failed write
     * is only logged.
     */
    private static void save(MinecraftServer server) {
        Path path = getSavePath(server);
        try {
            Map<String, Object> data = new HashMap<>();
            Map<String, Integer> peak = new HashMap<>();
            Map<String, Boolean> elder = new HashMap<>();
            Map<String, Integer> death = new HashMap<>();
            Map<String, Integer> squidPeak = new HashMap<>();
            Map<String, Boolean> squidElder = new HashMap<>();
            Map<String, Integer> squidDeath = new HashMap<>();
            peakTimers.forEach((k, v) -> peak.put(k.toString(), v));
            elderSquids.forEach((k, v) -> elder.put(k.toString(), v));
            elderDeathTimers.forEach((k, v) -> death.put(k.toString(), v));
            squidPeakTimers.forEach((k, v) -> squidPeak.put(k.toString(), v));
            squidElders.forEach((k, v) -> squidElder.put(k.toString(), v));
            squidDeathTimers.forEach((k, v) -> squidDeath.put(k.toString(), v));
            data.put("peak", peak);
            data.put("elder", elder);
            data.put("death", death);
            data.put("peak2", squidPeak);
            data.put("elder2", squidElder);
            data.put("death2", squidDeath);
            // The whole file is replaced on each save.
            Files.writeString(path, GSON.toJson(data));
        } catch (IOException e) {
            MvoMobsMod.LOGGER.warn("Failed to save squid lifecycle data: {}", e.getMessage());
        }
    }

    private static Path getSavePath(MinecraftServer server) {
        // The file sits in the world's root folder, so each world keeps its own lifecycle data.
        return server.getWorldPath(LevelResource.ROOT).resolve("mvo_squid_lifecycle.json");
    }
}
