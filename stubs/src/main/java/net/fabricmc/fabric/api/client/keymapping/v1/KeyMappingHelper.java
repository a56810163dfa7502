// Stand-in of the host (Fabric API): plain, written from the mod's callers.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        KeyMapping.ALL.put(keyMapping.getName(), keyMapping);
        return keyMapping;
    }
}
