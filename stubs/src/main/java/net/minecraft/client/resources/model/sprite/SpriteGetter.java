// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.resources.model.sprite;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** Looks up the sprites of the atlases; each id gets one sprite. */
public class SpriteGetter {
    private final Map<SpriteId, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite get(SpriteId id) {
        return sprites.computeIfAbsent(id, TextureAtlasSprite::new);
    }
}
