// Stand-in for Minecraft's Particle: position and speed in a client level.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this.f_107208_ = level;
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        // Kept as given; Minecraft's constructor randomizes and rescales these speeds.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
    }
}
