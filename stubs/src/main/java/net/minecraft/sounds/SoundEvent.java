// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound, by its id. */
public record SoundEvent(Identifier location) {
}
