/*
 * Attaches the seventh boss entity to Epic Fight's humanoid mob patch as an undead-faction biped,
 * supplying the shared biped armature and replacing motion updates with a no-op.
 */
package com.example.examplemod.entity;

import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;

public class SeventhBossPatch extends HumanoidMobPatch<SeventhBossEntity> {
    public SeventhBossPatch() {
        super(Factions.UNDEAD);
    }

    @Override
    public HumanoidArmature getArmature() {
        return Armatures.BIPED.get();
    }

    @Override
    public void updateMotion(boolean considerInaction) {
        // Left empty: no automatic motion animation updates.
    }
}
