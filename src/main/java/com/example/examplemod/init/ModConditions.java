/*
 * Holds a deferred register for entries in Epic Fight's conditions registry under the mod's
 * namespace, and attaches it to the mod bus in register.
 */
package com.example.examplemod.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

/**
 * Register for Epic Fight conditions. The mod adds no conditions yet.
 */
public final class ModConditions {
    /**
     * The registry key is built from epicfight:conditions, and its entries are suppliers of any
     * type.
     */
    public static final DeferredRegister<Supplier<?>> CONDITIONS = DeferredRegister.create(
            ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath("epicfight", "conditions")), "epicfight_falling_blossom");

    private ModConditions() {
    }

    /**
     * Call once, with the mod bus; a second attach throws.
     */
    public static void register(IEventBus eventBus) {
        CONDITIONS.register(eventBus);
    }
}
