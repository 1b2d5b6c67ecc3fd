/*
 * Registers a level-gated command that raises the executing entity's vertical speed to at least
 * the given power and keeps its horizontal speed. On a server level, it then finds the closest
 * SeventhBossEntity within an 8-block inflated box and calls noteTargetLaunched on it. The command
 * returns 1 whenever an entity ran it, whether or not a boss was notified.
 */
package com.example.examplemod.command;

import com.example.examplemod.entity.SeventhBossEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * {@code /eosal_lift <power>}: launches the command source upward with at
 * least the given vertical speed and notifies the nearest Seventh Boss.
 */
public final class LiftCommand {
	/**
	 * These bounds are enforced by the argument parser, so lift only receives power from 0.05 to
	 * 2.0.
	 */
	private static final double MIN_POWER = 0.05;
	private static final double MAX_POWER = 2.0;

	private LiftCommand() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("eosal_lift")
				.requires(stack -> stack.m_6761_(2))
				.then(Commands.m_82129_("power", DoubleArgumentType.doubleArg(MIN_POWER, MAX_POWER))
						.executes(context -> lift(context.getSource(),
								DoubleArgumentType.getDouble(context, "power")))));
	}

	private static int lift(CommandSourceStack cause, double power) {
		Entity entity = cause.m_81373_();
		if (entity == null) {
			return 0;
		}

		Vec3 velocity = entity.m_20184_();
		// An existing upward speed that is higher is kept. Falling at -0.5 with power 0.8 becomes
		// 0.8, while rising at 1.2 stays 1.2.
		double upward = Math.max(velocity.f_82480_, power);
		entity.m_20334_(velocity.f_82479_, upward, velocity.f_82481_);
		entity.f_19864_ = true;
		entity.f_19812_ = true;
		entity.m_6853_(false);

		if (entity.m_9236_() instanceof ServerLevel level) {
			// Tell the nearest Seventh Boss within 8 blocks that its target was launched.
			List<SeventhBossEntity> bosses = level.m_45976_(SeventhBossEntity.class,
					entity.m_20191_().m_82400_(8.0));
			// Strict less-than keeps the first boss found on ties, and an empty list leaves
			// closest null, so no boss is notified.
			SeventhBossEntity closest = null;
			double closestDistanceSqr = Double.MAX_VALUE;
			for (SeventhBossEntity boss : bosses) {
				double distanceSqr = boss.m_20280_(entity);
				if (distanceSqr < closestDistanceSqr) {
					closestDistanceSqr = distanceSqr;
					closest = boss;
				}
			}
			if (closest != null) {
				closest.noteTargetLaunched();
			}
		}

		return 1;
	}
}
