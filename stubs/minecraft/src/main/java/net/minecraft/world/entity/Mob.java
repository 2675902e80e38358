// Stand-in for Minecraft's Mob: a server tick runs its goals, then its navigation.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation;
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); navigation = type.navigation.apply(this, level); }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Minecraft also ticks the target selector and the move, look and jump controls here; this
        // stub doesn't.
        if (!m_9236_().f_46443_) { f_21345_.m_25373_(); navigation.m_7638_(); }
    }
}
