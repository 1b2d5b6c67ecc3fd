// Stand-in for Forge's IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** "ns:path"; a name without namespace is in "minecraft". Registering an id twice throws. */
    void register(String name, V value);

    void register(ResourceLocation id, V value);

    boolean containsKey(ResourceLocation id);

    /** null when the id is not registered. */
    V getValue(ResourceLocation id);

    /** null when the value is not registered. */
    ResourceLocation getKey(V value);

    /** In registration order. */
    Collection<V> getValues();

    Set<Map.Entry<ResourceLocation, V>> getEntries();
}
