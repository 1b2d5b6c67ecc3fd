// Stand-in for Minecraft's AttributeSupplier: the base values a type's entities start with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    /** Base value of an attribute, or null when the type lacks it. */
    public Double baseValue(Attribute attribute) {
        return values.get(attribute);
    }

    /** Fills an entity's instances from these base values. */
    public void createInstances(Map<Attribute, AttributeInstance> into) {
        values.forEach((attribute, value) -> into.put(attribute, new AttributeInstance(attribute, value)));
    }

    /** builder */
    public static Builder m_22244_() {
        return new Builder();
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        /** add with a value */
        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /** add at the default value */
        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }

        /** build */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(values);
        }
    }
}
