// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

/** Whether an animation runs, and since which tick. */
public class AnimationState {
    private int startTick = -1;

    public void start(int tick) {
        startTick = tick;
    }

    public void startIfStopped(int tick) {
        if (!isStarted()) start(tick);
    }

    public boolean isStarted() {
        return startTick >= 0;
    }
}
