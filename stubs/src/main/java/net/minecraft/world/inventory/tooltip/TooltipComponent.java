// Stand-in for Minecraft's TooltipComponent: data a tooltip shows.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
