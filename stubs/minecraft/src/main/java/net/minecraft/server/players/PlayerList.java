// Stand-in for Minecraft's PlayerList: the simulation distance in chunks (the game's default, 10).
package net.minecraft.server.players;

public class PlayerList {
    public int m_11312_() { return 10; }
}
