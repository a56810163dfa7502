// Stand-in of the host (Fabric Loader): starts the mods and a single-player game in one process.
package net.fabricmc.loader.standin;

import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Reads each fabric.mod.json on the class path, runs the "main" entrypoints and then the "client"
 * ones (boot), then starts the integrated server with one player, ticks it and stops it (main).
 * The mixins are applied by {@link MixinAgent}, which must be given with -javaagent.
 */
public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("Launcher");
    private static boolean booted;

    public static void main(String[] args) throws Exception {
        MinecraftServer server = startServer(Path.of(args.length > 0 ? args[0] : "run/world"));
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 300;
        for (int i = 0; i < ticks; i++) {
            tick(server);
        }
        LOGGER.info("Ran {} ticks; stopping", ticks);
        server.stop();
    }

    /** Loads the mods once: every "main" entrypoint, then every "client" one. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        for (ModMetadata mod : ModMetadata.all()) {
            LOGGER.info("Loading mod {} {}", mod.id(), mod.version());
            for (String name : mod.entrypoints("main")) {
                ((ModInitializer) instantiate(name)).onInitialize();
            }
        }
        for (ModMetadata mod : ModMetadata.all()) {
            for (String name : mod.entrypoints("client")) {
                ((ClientModInitializer) instantiate(name)).onInitializeClient();
            }
        }
    }

    /** Boots the mods, starts a server on the world folder with one player, and makes that player the client's. */
    public static MinecraftServer startServer(Path worldDir) {
        boot();
        MinecraftServer server = new MinecraftServer(worldDir);
        server.start();
        ServerPlayer player = server.addPlayer("Player");
        Minecraft client = Minecraft.getInstance();
        client.setSingleplayerServer(server);
        client.player = player;
        client.level = player.level();
        LOGGER.info("Server started in {} with player {}", worldDir, player.getName().getString());
        return server;
    }

    /** One game tick: the server's (levels, then END_LEVEL_TICK), then the client's (END_CLIENT_TICK). */
    public static void tick(MinecraftServer server) {
        server.tick();
        Minecraft.getInstance().tick();
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
