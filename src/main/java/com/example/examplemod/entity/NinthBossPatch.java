package com.example.examplemod.entity;

import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;

/** Biped undead patch for the ninth boss. */
public class NinthBossPatch extends HumanoidMobPatch<NinthBossEntity> {
    /**
     * Joins the UNDEAD faction and uses the shared biped armature, so its animations must target
     * that joint layout.
     */
    public NinthBossPatch() {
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
