/*
 * Opens the mod's network channel under MODID:main when register is called; CHANNEL stays null
 * until then.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel. No messages are registered on it yet.
 */
public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    public static SimpleChannel CHANNEL;

    private ModNetwork() {
    }

    public static void register() {
        // The client and the server accept each other only when both report version "1".
        CHANNEL = NetworkRegistry.newSimpleChannel(ResourceLocation.fromNamespaceAndPath(ExampleMod.MODID, "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    }
}
