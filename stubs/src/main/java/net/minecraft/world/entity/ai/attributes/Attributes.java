// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = create(20.0, 1.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = create(32.0, 0.0, 2048.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = create(0.7, 0.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = create(2.0, 0.0, 2048.0);

    private static Holder<Attribute> create(double defaultValue, double min, double max) {
        return Holder.direct(new Attribute(defaultValue, min, max));
    }
}
