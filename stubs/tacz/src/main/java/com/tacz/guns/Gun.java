// Stand-in for a tacz gun: firing it posts GunFireEvent on the Forge bus.
package com.tacz.guns;

import com.tacz.guns.api.event.common.GunFireEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

public class Gun {
    public static void fire(LivingEntity shooter) { MinecraftForge.EVENT_BUS.post(new GunFireEvent(shooter)); }
}
