// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

public class Options {
    public final KeyMapping keyJump = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, KeyMapping.Category.MOVEMENT));
}
