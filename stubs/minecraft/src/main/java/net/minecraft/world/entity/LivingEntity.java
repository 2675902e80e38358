// Stand-in for Minecraft's LivingEntity: its tick posts Forge's LivingTickEvent; it remembers who hurt it last.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public class LivingEntity extends Entity {
    private LivingEntity lastHurtByMob;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; }
    @Override public void m_8119_() { MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)); }
}
