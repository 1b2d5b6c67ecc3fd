// Stand-in for the DMC mod's weapon categories; loading the class registers them.
package com.dmc.invincible_dmc.gameassets;

import yesman.epicfight.world.capabilities.item.WeaponCategory;

public enum DMCWeaponCategories implements WeaponCategory {
    DMC5_YAMATO;

    static {
        for (DMCWeaponCategories category : values()) {
            WeaponCategory.ENUM_MANAGER.assign(category);
        }
    }
}
