// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The single-player client. It shares the process with the integrated server, so its player and
 * level are the server's; the host sets them, presses keys (KeyMapping.setDown) and calls tick().
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public Level level;
    /** The open screen, or null when the game has the input. */
    public Object screen;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }

    /** The end of a client tick: the mods' tick listeners run. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
