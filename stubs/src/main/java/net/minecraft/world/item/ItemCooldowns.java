// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** A player's item cooldowns: per item, the tick until which it cannot be used. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public void addCooldown(ItemStack stack, int ticks) {
        endTicks.put(stack.getItem(), tickCount + ticks);
    }

    public void tick() {
        tickCount++;
    }

    public boolean isOnCooldown(ItemStack stack) {
        return endTicks.getOrDefault(stack.getItem(), tickCount) > tickCount;
    }
}
