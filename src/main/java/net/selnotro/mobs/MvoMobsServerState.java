package net.selnotro.mobs;

import net.minecraft.server.MinecraftServer;

/**
 * Server-side reference accessible from event listeners that don't receive the server as a parameter.
 * Set on SERVER_STARTED, cleared on SERVER_STOPPED.
 */
public class MvoMobsServerState {
    /**
     * Null before the server starts and after it stops, so readers must handle null.
     */
    public static MinecraftServer server = null;
}
