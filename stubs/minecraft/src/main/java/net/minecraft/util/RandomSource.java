// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    public int m_188503_(int bound) { return random.nextInt(bound); }
    public double m_188500_() { return random.nextDouble(); }
    public void m_188584_(long seed) { random.setSeed(seed); }
}
