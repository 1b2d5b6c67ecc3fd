package com.example.examplemod.client;

import com.example.examplemod.skill.DueWaveTooltipComponent;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

/**
 * Client-side drawing of a DueWaveTooltipComponent, registered as its tooltip factory.
 */
public class ClientDueWaveTooltipComponent implements ClientTooltipComponent {
    private final DueWaveTooltipComponent component;

    public ClientDueWaveTooltipComponent(DueWaveTooltipComponent component) {
        this.component = component;
    }
}
