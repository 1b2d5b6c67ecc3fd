package com.example.examplemod.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The mod's common config. It defines no values yet.
 */
public final class ServerConfig {
    public static final ForgeConfigSpec SPEC = new ForgeConfigSpec.Builder().build();

    private ServerConfig() {
    }
}
