/*
 * Declares the dynamic black bloom trail particle type and attaches its register to the mod bus.
 */
package com.example.examplemod.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "epicfight_falling_blossom");

    /**
     * False leaves the particle type's override-limiter flag off; the client pairs this type with
     * DynamicBlackBloomTrailParticle.Provider.
     */
    public static final RegistryObject<SimpleParticleType> DYNAMIC_BLACK_BLOOM_TRAIL =
            PARTICLE_TYPES.register("dynamic_black_bloom_trail", () -> new SimpleParticleType(false));

    private ModParticles() {
    }

    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
