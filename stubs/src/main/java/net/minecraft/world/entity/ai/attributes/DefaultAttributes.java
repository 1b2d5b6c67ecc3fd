// Stand-in for Minecraft's DefaultAttributes: the supplier registered for each entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static final AttributeSupplier NONE = AttributeSupplier.m_22244_().m_22265_();

    private DefaultAttributes() {
    }

    /** getSupplier: a type with no registered supplier gets none (as an unregistered living type would fail). */
    public static AttributeSupplier m_22297_(EntityType<?> type) {
        if (type == EntityType.f_20532_) {
            return Player.m_36340_().m_22265_();
        }
        return SUPPLIERS.getOrDefault(type, NONE);
    }

    /** hasSupplier */
    public static boolean m_22301_(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    /** Called by the stand-in host with what EntityAttributeCreationEvent collected. */
    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
