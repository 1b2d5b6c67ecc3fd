// Stand-in for Nightfall's (EFN) weapon categories; loading the class registers them.
package com.hm.efn.gameasset;

import yesman.epicfight.world.capabilities.item.WeaponCategory;

public enum EFNWeaponCategories implements WeaponCategory {
    EFN_YAMATO;

    static {
        for (EFNWeaponCategories category : values()) {
            WeaponCategory.ENUM_MANAGER.assign(category);
        }
    }
}
