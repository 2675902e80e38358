// Stand-in for Minecraft's MinecraftServer: a tick posts Forge's server and level tick events around each level's tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    public final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();

    public PlayerList m_6846_() { return playerList; }

    /**
     * Only posts tick events around level ticks; Minecraft's tickServer also advances the tick
     * count, autosaves and ticks connections.
     */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.m_8793_(hasTimeLeft);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
