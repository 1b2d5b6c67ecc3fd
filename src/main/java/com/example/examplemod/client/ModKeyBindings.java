package com.example.examplemod.client;

import net.minecraft.client.KeyMapping;

/**
 * The mod's key mappings, registered in ExampleMod.ClientModEvents. They start unbound (key -1)
 * for the player to assign.
 */
public final class ModKeyBindings {
    private static final String CATEGORY = "key.categories.epicfight_falling_blossom";
    private static final int UNBOUND = -1;

    public static final KeyMapping PRICE = new KeyMapping("key.epicfight_falling_blossom.price", UNBOUND, CATEGORY);
    public static final KeyMapping DOMAIN = new KeyMapping("key.epicfight_falling_blossom.domain", UNBOUND, CATEGORY);
    public static final KeyMapping DEMISE = new KeyMapping("key.epicfight_falling_blossom.demise", UNBOUND, CATEGORY);

    private ModKeyBindings() { }
}
