// Stand-in for Minecraft's LocalPlayer: the client's player, which in the stand-in also stands in the server level.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level) { super(level); }
}
