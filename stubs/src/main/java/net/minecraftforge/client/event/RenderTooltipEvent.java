// Stand-in for Forge's RenderTooltipEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no data, unlike Forge's tooltip events.
 */
public abstract class RenderTooltipEvent extends Event {
    public static class GatherComponents extends RenderTooltipEvent {
    }
}
