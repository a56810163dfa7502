// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How something is drawn (its name, e.g. "eyes") and with which texture. */
public record RenderType(String name, Identifier texture) {
}
