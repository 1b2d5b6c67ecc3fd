package com.example.examplemod.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;

public final class DueDomainCommand {
	private DueDomainCommand() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// The domain command is not described, so nothing is registered.
	}
}
