// Stand-in for Forge's FMLCommonSetupEvent: enqueued work runs after every mod's setup.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work;

    public FMLCommonSetupEvent(List<Runnable> work) { this.work = work; }
    public void enqueueWork(Runnable runnable) { work.add(runnable); }
}
