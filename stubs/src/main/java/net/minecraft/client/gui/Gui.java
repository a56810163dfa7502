// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** The in-game overlay; the stand-in keeps the message shown above the hotbar. */
public class Gui {
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessage = message;
    }

    public Component getOverlayMessage() {
        return overlayMessage;
    }
}
