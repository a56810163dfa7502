// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean isFlying();
}
