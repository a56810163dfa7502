// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements.criterion;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.server.level.ServerPlayer;

/**
 * A player condition of a criterion. The stand-in knows one condition kind: a list of player
 * names, empty meaning any player.
 */
public record ContextAwarePredicate(List<String> names) {
    public static final Codec<ContextAwarePredicate> CODEC =
            Codec.STRING.listOf().xmap(ContextAwarePredicate::new, ContextAwarePredicate::names);

    public boolean matches(ServerPlayer player) {
        return names.isEmpty() || names.contains(player.getName().getString());
    }
}
