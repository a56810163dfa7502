// Stand-in of the host (Fabric Loader): plain, written from the mod's callers.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
