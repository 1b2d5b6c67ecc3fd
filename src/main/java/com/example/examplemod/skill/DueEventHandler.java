package com.example.examplemod.skill;

import net.minecraft.world.entity.player.Player;

public final class DueEventHandler {
    private DueEventHandler() {
    }

    public static void onPlayerTick(Player player) {
        // No per-tick behaviour is described for the due skill, so nothing happens here.
    }
}
