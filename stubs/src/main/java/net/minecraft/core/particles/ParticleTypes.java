// Stand-in for Minecraft's ParticleTypes: the particles the project sends (registered in ForgeRegistries.PARTICLE_TYPES).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123746_ = new SimpleParticleType(false);
    /** PORTAL */
    public static final SimpleParticleType f_123760_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(false);

    private ParticleTypes() {
    }
}
