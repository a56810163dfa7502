// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.resources.model.sprite;

import java.util.function.Function;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/** A sprite named by its atlas and its texture. */
public record SpriteId(Identifier atlasLocation, Identifier texture) {
    public RenderType renderType(Function<Identifier, RenderType> renderTypeForAtlas) {
        return renderTypeForAtlas.apply(atlasLocation);
    }
}
