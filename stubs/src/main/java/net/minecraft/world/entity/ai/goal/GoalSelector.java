// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Runs a mob's goals in priority order: stops those that may not continue, starts those that can be used. */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public void tick() {
        for (WrappedGoal w : List.copyOf(goals)) {
            Goal goal = w.getGoal();
            if (w.isRunning() && !goal.canContinueToUse()) {
                goal.stop();
                w.setRunning(false);
            } else if (!w.isRunning() && goal.canUse()) {
                goal.start();
                w.setRunning(true);
            }
            if (w.isRunning()) goal.tick();
        }
    }
}
