// Stand-in for Epic Fight's WeaponCategory: an enum kind extendable by other mods.
package yesman.epicfight.world.capabilities.item;

import yesman.epicfight.api.utils.ExtendableEnumManager;

public interface WeaponCategory {
    ExtendableEnumManager<WeaponCategory> ENUM_MANAGER = new ExtendableEnumManager<>();
}
