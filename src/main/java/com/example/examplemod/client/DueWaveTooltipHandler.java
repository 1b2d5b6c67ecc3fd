package com.example.examplemod.client;

import net.minecraftforge.client.event.RenderTooltipEvent;

/**
 * Tooltip gathering hook, called from ExampleMod.ClientForgeEvents.
 */
public final class DueWaveTooltipHandler {
    private DueWaveTooltipHandler() { }

    public static void onGatherTooltipComponents(RenderTooltipEvent.GatherComponents event) {
        // Nothing is described to add to the gathered tooltip components.
    }
}
