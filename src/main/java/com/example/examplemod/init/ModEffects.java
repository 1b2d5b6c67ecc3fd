/*
 * Holds the mod's effect register and attaches it to the mod bus when register is called.
 */
package com.example.examplemod.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Register for the mod's effects. It holds none yet.
 */
public final class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "epicfight_falling_blossom");

    private ModEffects() {
    }

    /**
     * Must run with the mod bus before registries are built; a second call throws.
     */
    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
