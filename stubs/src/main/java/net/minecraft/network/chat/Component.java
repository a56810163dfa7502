// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.network.chat;

/** Text shown to a player. */
public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    /** Text by translation key; read through the en_us language files on the class path. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
