// Stand-in for Minecraft's GoalSelector: each tick stops goals that can't continue, starts those that can, ticks the
// running ones. Goals run side by side: priorities and flags don't block each other here.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(goal)); }
    public Set<WrappedGoal> m_148105_() { return goals; }

    public void m_25373_() {
        for (WrappedGoal g : goals) if (g.running && !g.goal.m_8045_()) { g.running = false; g.goal.m_8041_(); }
        for (WrappedGoal g : goals) if (!g.running && g.goal.m_8036_()) { g.running = true; g.goal.m_8056_(); }
        for (WrappedGoal g : goals) if (g.running) g.goal.m_8037_();
    }
}
