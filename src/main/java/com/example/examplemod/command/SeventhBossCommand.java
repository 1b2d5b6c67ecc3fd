package com.example.examplemod.command;

import com.example.examplemod.entity.SeventhBossEntity;
import com.mojang.brigadier.CommandDispatcher;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * {@code /eosal_boss sdt|doppelganger}: triggers the matching ability on the
 * executing entity. Does nothing unless the command source is itself a
 * {@link SeventhBossEntity}.
 */
public final class SeventhBossCommand {
	private SeventhBossCommand() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("eosal_boss")
				.requires(stack -> stack.m_6761_(2))
				.then(Commands.m_82127_("sdt")
						.executes(context -> onBoss(context.getSource(), SeventhBossEntity::triggerSinDevil)))
				.then(Commands.m_82127_("doppelganger")
						.executes(context -> onBoss(context.getSource(), SeventhBossEntity::triggerDoppelganger))));
	}

	private static int onBoss(CommandSourceStack source, Predicate<SeventhBossEntity> runner) {
		if (source.m_81373_() instanceof SeventhBossEntity boss) {
			// Success is 1 only when the source is a boss and the trigger returned true. Any other
			// source reports 0 and triggers nothing.
			return runner.test(boss) ? 1 : 0;
		}
		return 0;
	}
}
