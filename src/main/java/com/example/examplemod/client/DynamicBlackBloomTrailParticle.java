/*
 * Defines the dynamic black bloom trail particle and the provider that creates one each time that
 * particle type is spawned. The provider keeps the sprite set it was built with and passes it to
 * every particle it creates, and each particle takes its sprite from that set.
 */
package com.example.examplemod.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * The dynamic black bloom trail particle: drawn with a sprite picked from its sprite set.
 */
public class DynamicBlackBloomTrailParticle extends TextureSheetParticle {
    protected DynamicBlackBloomTrailParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        // Position and velocity go straight to the base particle, which handles motion.
        super(level, x, y, z, dx, dy, dz);
        this.m_108335_(sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            // The particle type argument is ignored, so every spawn gets the same sprite set.
            return new DynamicBlackBloomTrailParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
