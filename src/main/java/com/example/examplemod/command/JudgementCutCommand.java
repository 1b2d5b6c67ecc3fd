/*
 * Registers a level-gated command taking a radius and a damage amount, then hurts nearby living
 * entities around the executing entity and returns how many hits landed. The parser enforces both
 * argument ranges before cut runs. Candidates are first fetched with a box and then filtered by
 * squared distance, friendliness, life and spectator state. A sound plays at the caster
 * afterwards.
 */
package com.example.examplemod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * {@code /eosal_jc <radius> <damage>}: damages every living, non-spectator,
 * non-friendly entity within {@code radius} of the caster and plays a thunder
 * sound at the caster's position. Returns the number of entities hurt.
 */
public final class JudgementCutCommand {
	/**
	 * Radius and damage bounds are checked by the argument parser, so cut never sees a radius
	 * below 1 or above 24, or damage outside 0 to 60.
	 */
	private static final double MIN_RADIUS = 1.0;
	private static final double MAX_RADIUS = 24.0;
	private static final double MAX_DAMAGE = 60.0;

	private static final double HEIGHT_SCALE = 0.75;
	private static final double MIN_HEIGHT = 3.0;

	private JudgementCutCommand() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("eosal_jc")
				.requires(stack -> stack.m_6761_(2))
				.then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(MIN_RADIUS, MAX_RADIUS))
						.then(Commands.m_82129_("damage", DoubleArgumentType.doubleArg(0.0, MAX_DAMAGE))
								.executes(context -> cut(context.getSource(),
										DoubleArgumentType.getDouble(context, "radius"),
										DoubleArgumentType.getDouble(context, "damage"))))));
	}

	private static int cut(CommandSourceStack cause, double radius, double damage) {
		// A source with no entity, or one that is not living, fails the pattern match and yields 0
		// hits.
		if (!(cause.m_81373_() instanceof LivingEntity caster)) {
			return 0;
		}

		ServerLevel level = cause.m_81372_();
		// Half-height is the larger of 3.0 and 0.75 × radius; for example radius 2 gives 3.0 and
		// radius 24 gives 18.0.
		double height = Math.max(MIN_HEIGHT, radius * HEIGHT_SCALE);
		AABB area = new AABB(
				caster.m_20185_() - radius, caster.m_20186_() - height, caster.m_20189_() - radius,
				caster.m_20185_() + radius, caster.m_20186_() + height, caster.m_20189_() + radius);

		// Comparing squared values avoids a square root; radius 4 allows candidates up to 16.
		double radiusSqr = radius * radius;
		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
				candidate -> candidate != caster
						&& candidate.m_6084_()
						&& !candidate.m_5833_()
						&& !isFriendly(caster, candidate)
						&& candidate.m_20280_(caster) <= radiusSqr);

		// Only damage calls that return true are counted, so a target that rejects the hit adds
		// nothing.
		int hits = 0;
		for (LivingEntity target : targets) {
			target.f_19802_ = 0;
			if (target.m_6469_(level.m_269111_().m_269333_(caster), (float) damage)) {
				hits++;
			}
		}

		// The sound plays even when no target was hit.
		level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
				SoundEvents.f_12317_, SoundSource.HOSTILE, 1.5F, 0.55F);

		return hits;
	}

	/**
	 * Candidates of exactly the same runtime class as the caster count as friendly, since getClass
	 * equality ignores subclasses.
	 */
	private static boolean isFriendly(LivingEntity caster, LivingEntity candidate) {
		return candidate.getClass() == caster.getClass() || caster.m_7307_(candidate);
	}
}
