// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.texture;

import net.minecraft.client.resources.model.sprite.SpriteId;

public record TextureAtlasSprite(SpriteId id) {
}
