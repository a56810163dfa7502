// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.Identifier;

public record BannerPattern(Identifier assetId, String translationKey) {
}
