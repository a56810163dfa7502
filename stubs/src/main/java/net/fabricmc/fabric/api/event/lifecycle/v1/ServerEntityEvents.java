// Stand-in of the host (Fabric API): plain, written from the mod's callers.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class ServerEntityEvents {
    /** An entity leaves a server level: killed, discarded, unloaded, or a player leaving or changing dimension. */
    public static final Event<Unload> ENTITY_UNLOAD = new Event<>(listeners -> (entity, level) -> {
        for (Unload listener : listeners) listener.onUnload(entity, level);
    });

    public interface Unload {
        void onUnload(Entity entity, ServerLevel level);
    }
}
