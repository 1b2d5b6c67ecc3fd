// Stand-in for Epic Fight's ExtendableEnumManager: enum constants registered across mods, by lower-case name.
package yesman.epicfight.api.utils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ExtendableEnumManager<T> {
    private final Map<Class<? extends T>, String> registeredClasses = new LinkedHashMap<>();
    private final Set<Class<? extends T>> loadedClasses = new LinkedHashSet<>();
    private final Map<String, T> byName = new LinkedHashMap<>();

    public void registerEnumCls(String modid, Class<? extends T> cls) {
        registeredClasses.put(cls, modid);
    }

    /** Assigns the constants of every registered class. */
    public void loadEnum() {
        registeredClasses.keySet().forEach(cls -> {
            T[] constants = cls.getEnumConstants();
            if (constants != null) {
                for (T constant : constants) {
                    this.assign(constant);
                }
            }
            loadedClasses.add(cls);
        });
    }

    public void assign(T value) {
        String name = value instanceof Enum<?> e ? e.name() : value.toString();
        byName.putIfAbsent(name.toLowerCase(Locale.ROOT), value);
    }

    public T get(String key) {
        return byName.get(key.toLowerCase(Locale.ROOT));
    }

    public Set<Class<? extends T>> loadedClasses() {
        return loadedClasses;
    }

    public Collection<T> values() {
        return byName.values();
    }
}
