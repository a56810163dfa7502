// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
