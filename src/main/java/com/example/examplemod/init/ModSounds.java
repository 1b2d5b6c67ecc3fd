/*
 * Holds the mod's sound event register and attaches it to the mod bus when register is called.
 */
package com.example.examplemod.init;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Register for the mod's sounds. It holds none yet.
 */
public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "epicfight_falling_blossom");

    private ModSounds() {
    }

    /**
     * Must run with the mod bus before registries are built; a second call throws.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
