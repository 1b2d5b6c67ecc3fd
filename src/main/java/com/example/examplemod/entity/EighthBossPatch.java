/*
 * Epic Fight humanoid mob patch for EighthBossEntity, placing it in the UNDEAD faction with the
 * shared biped armature.
 */
package com.example.examplemod.entity;

import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;

public class EighthBossPatch extends HumanoidMobPatch<EighthBossEntity> {
	public EighthBossPatch() {
		super(Factions.UNDEAD);
	}

	@Override
	public HumanoidArmature getArmature() {
		return Armatures.BIPED.get();
	}

	public void updateMotion(boolean considerInaction) {
	}
}
