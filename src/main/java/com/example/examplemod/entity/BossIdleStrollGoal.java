package com.example.examplemod.entity;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Vanilla water-avoiding stroll that only runs while the boss has no target
 * and is not inside an Epic Fight action.
 */
class BossIdleStrollGoal extends WaterAvoidingRandomStrollGoal {
	private final PathfinderMob boss;

	BossIdleStrollGoal(PathfinderMob boss, double speed) {
		super(boss, speed);
		this.boss = boss;
	}

	@Override
	public boolean m_8036_() {
		// Both overrides apply the same gate, so a stroll already running also stops once a target
		// appears or an action starts.
		return this.isIdle() && super.m_8036_();
	}

	@Override
	public boolean m_8045_() {
		return this.isIdle() && super.m_8045_();
	}

	private boolean isIdle() {
		if (this.boss.m_5448_() != null) {
			return false;
		}

		LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(this.boss, LivingEntityPatch.class);
		// With no patch the boss counts as idle, so the goal still works without the capability.
		return patch == null || !patch.getEntityState().inaction();
	}
}
