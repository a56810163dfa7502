// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.network.protocol;

/** A packet for a listener of the given kind. */
public interface Packet<T> {
}
