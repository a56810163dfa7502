// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.network.syncher;

/** Names the type of a synced value; values are kept as they are, both sides share one process. */
public final class EntityDataSerializer<T> {
}
