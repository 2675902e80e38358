// Stand-in for Minecraft's ServerLevel: a tick advances the game time and ticks each entity.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension, false); this.server = server; server.levels.add(this); }
    public MinecraftServer m_7654_() { return server; }

    /**
     * hasTimeLeft is ignored here, whereas Minecraft hands it to chunk ticking.
     */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) entity.m_8119_();
    }
}
