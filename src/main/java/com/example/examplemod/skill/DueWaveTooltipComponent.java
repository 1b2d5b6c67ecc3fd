package com.example.examplemod.skill;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

/**
 * Tooltip data for the due wave. Its contents are not described, so it carries none.
 */
public class DueWaveTooltipComponent implements TooltipComponent {
}
