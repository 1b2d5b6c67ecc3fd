// Stand-in for Forge's RegisterClientTooltipComponentFactoriesEvent.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Keeps factories in a public map keyed by component class; registering a class again replaces its
 * factory.
 */
public class RegisterClientTooltipComponentFactoriesEvent extends Event {
    /** The registered factories by tooltip component class. */
    public final Map<Class<?>, Function<?, ? extends ClientTooltipComponent>> factories = new LinkedHashMap<>();

    public <T extends TooltipComponent> void register(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        factories.put(type, factory);
    }
}
