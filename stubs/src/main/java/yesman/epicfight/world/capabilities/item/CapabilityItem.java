// Stand-in for Epic Fight's CapabilityItem: what Epic Fight knows of a held item.
package yesman.epicfight.world.capabilities.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CapabilityItem {
    /** Item -> category, standing in for Epic Fight's item capability data. */
    private static final Map<Item, WeaponCategory> CATEGORIES = new ConcurrentHashMap<>();

    private final WeaponCategory weaponCategory;

    private CapabilityItem(WeaponCategory weaponCategory) {
        this.weaponCategory = weaponCategory;
    }

    public static void register(Item item, WeaponCategory category) {
        CATEGORIES.put(item, category);
    }

    /** An empty hand is FIST; an item without data is NOT_WEAPON. */
    public static CapabilityItem of(ItemStack stack) {
        return new CapabilityItem(stack.m_41619_() ? WeaponCategories.FIST
                : CATEGORIES.getOrDefault(stack.m_41720_(), WeaponCategories.NOT_WEAPON));
    }

    public WeaponCategory getWeaponCategory() {
        return weaponCategory;
    }

    public enum WeaponCategories implements WeaponCategory {
        NOT_WEAPON, FIST;

        static {
            for (WeaponCategories category : values()) {
                WeaponCategory.ENUM_MANAGER.assign(category);
            }
        }
    }
}
