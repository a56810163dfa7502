/*
 * Static maps keyed by entity UUID, plus tick durations and a modifier identifier, shared as one
 * state holder by the polar bear systems. The maps are plain HashMaps, so they are meant to be
 * read and written from a single thread.
 */
package net.selnotro.mobs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;

/**
 * Shared state maps for all polar bear server-side systems.
 */
public class PolarBearState {
    // Entity-related maps
    public static final Map<UUID, UUID>    tameOwners        = new HashMap<>();
    /**
     * Maps a UUID to an integer count.
     */
    public static final Map<UUID, Integer> fishFed           = new HashMap<>();
    public static final Map<UUID, Integer> breedNeeded       = new HashMap<>();
    public static final Map<UUID, UUID>    breedPairs        = new HashMap<>();
    public static final Map<UUID, Long>    feedCooldown      = new HashMap<>();
    public static final Map<UUID, Long>    breedGrace        = new HashMap<>();
    public static final Map<UUID, Long>    breedTimer        = new HashMap<>();
    public static final Map<UUID, Long>    swipeCooldown     = new HashMap<>();
    public static final Map<UUID, Boolean> sitting           = new HashMap<>();
    public static final Map<UUID, Integer> swipeCharge       = new HashMap<>();
    public static final Map<UUID, Long>    swipeFatigue      = new HashMap<>();

    // Timing constants
    public static final long FEED_COOLDOWN_TICKS    = 12000L;
    /**
     * 3600 ticks is three minutes at 20 ticks per second.
     */
    public static final long BREED_GRACE_TICKS      = 3600L;
    public static final long LOVE_WINDOW_TICKS      = 200L;
    /**
     * Together with BREED_DELAY_MAX_TICKS this gives a range of 100 to 200 ticks, which is 5 to 10
     * seconds.
     */
    public static final long BREED_DELAY_MIN_TICKS  = 100L;
    public static final long BREED_DELAY_MAX_TICKS  = 200L;
    /**
     * Unlike the other tick constants, this one is an int.
     */
    public static final int  SWIPE_CHARGE_TICKS     = 20;
    public static final long SWIPE_FATIGUE_TICKS    = 100L;

    /**
     * Resolves to the identifier mvo_mobs:bear_fatigue.
     */
    public static final Identifier FATIGUE_ID =
        Identifier.fromNamespaceAndPath("mvo_mobs", "bear_fatigue");
}
