// Stand-in for Minecraft's ClientTooltipComponent: the client-side drawing of a tooltip component.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipComponent {
}
