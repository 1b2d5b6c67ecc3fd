// Stand-in for Minecraft's RandomSource: a seeded java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Declares only five of Minecraft's instance methods, with no fork or Gaussian draws.
 */
public interface RandomSource {
    static RandomSource m_216327_() {
        return new Seeded(new Random().nextLong());
    }

    static RandomSource m_216335_(long seed) {
        return new Seeded(seed);
    }

    void m_188584_(long seed);

    int m_188503_(int bound);

    float m_188501_();

    double m_188500_();

    boolean m_188499_();

    final class Seeded implements RandomSource {
        private final Random random;

        Seeded(long seed) {
            this.random = new Random(seed);
        }

        @Override public void m_188584_(long seed) { random.setSeed(seed); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
    }
}
