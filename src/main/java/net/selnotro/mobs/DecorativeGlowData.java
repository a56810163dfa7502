/*
 * Keeps two on/off flags, phantom and glowing, for block entities in static sets backed by
 * weak-keyed maps, so a flag lasts only while something else still holds the block entity. Nothing
 * here is saved, and a setter given false simply removes the entry.
 */
package net.selnotro.mobs;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Weak transient state for decorative block entities.
 * Entries disappear once the BlockEntity is garbage-collected.
 */
public class DecorativeGlowData {

    private static final Set<BlockEntity> PHANTOM =
            Collections.newSetFromMap(new WeakHashMap<>());

    private static final Set<BlockEntity> GLOWING =
            Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean isPhantom(BlockEntity be) { return PHANTOM.contains(be); }
    public static boolean isGlowing(BlockEntity be) { return GLOWING.contains(be); }
    public static void setPhantom(BlockEntity be, boolean v) { if (v) PHANTOM.add(be); else PHANTOM.remove(be); }
    public static void setGlowing(BlockEntity be, boolean v) { if (v) GLOWING.add(be); else GLOWING.remove(be); }
}
