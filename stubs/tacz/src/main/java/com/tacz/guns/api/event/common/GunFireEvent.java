// Stand-in for the tacz API's gun-fire event, posted on the Forge bus when a gun fires.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class GunFireEvent extends Event {
    private final LivingEntity shooter;

    public GunFireEvent(LivingEntity shooter) { this.shooter = shooter; }
    public LivingEntity getShooter() { return shooter; }
}
