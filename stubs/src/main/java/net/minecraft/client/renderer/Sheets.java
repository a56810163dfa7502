// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BannerPattern;

/** The sprites of the block-entity atlases. */
public final class Sheets {
    public static final Identifier BANNER_SHEET = Identifier.withDefaultNamespace("textures/atlas/banner_patterns.png");
    public static final Identifier DECORATED_POT_SHEET = Identifier.withDefaultNamespace("textures/atlas/decorated_pot.png");
    public static final SpriteId BANNER_BASE = new SpriteId(BANNER_SHEET, Identifier.withDefaultNamespace("entity/banner/base"));
    public static final SpriteId DECORATED_POT_BASE = new SpriteId(DECORATED_POT_SHEET, Identifier.withDefaultNamespace("entity/decorated_pot/decorated_pot_base"));
    public static final SpriteId DECORATED_POT_SIDE = new SpriteId(DECORATED_POT_SHEET, Identifier.withDefaultNamespace("entity/decorated_pot/decorated_pot_side"));

    /** A pattern's sprite is named after its asset, e.g. minecraft:stripe_top gives minecraft:entity/banner/stripe_top. */
    public static SpriteId getBannerSprite(Holder<BannerPattern> pattern) {
        Identifier id = pattern.value().assetId();
        return new SpriteId(BANNER_SHEET, Identifier.fromNamespaceAndPath(id.getNamespace(), "entity/banner/" + id.getPath()));
    }
}
