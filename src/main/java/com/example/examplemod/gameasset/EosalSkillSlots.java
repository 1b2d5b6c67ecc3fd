package com.example.examplemod.gameasset;

import yesman.epicfight.skill.SkillSlot;

/**
 * The mod's extra skill slots, registered with Epic Fight's SkillSlot enum manager. No slots are
 * named yet.
 */
public enum EosalSkillSlots implements SkillSlot {
    ;
}
