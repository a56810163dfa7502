// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(false), CREATURE(true), AMBIENT(true), WATER_CREATURE(true), UNDERGROUND_WATER_CREATURE(true), MISC(true);

    private final boolean friendly;

    MobCategory(boolean friendly) {
        this.friendly = friendly;
    }

    public boolean isFriendly() {
        return friendly;
    }
}
