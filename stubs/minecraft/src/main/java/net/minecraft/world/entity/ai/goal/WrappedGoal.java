// Stand-in for Minecraft's WrappedGoal: a goal and whether it runs.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    final Goal goal;
    boolean running;

    WrappedGoal(Goal goal) { this.goal = goal; }
    public Goal m_26015_() { return goal; }
    public boolean m_7620_() { return running; }
}
