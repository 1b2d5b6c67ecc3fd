// Stand-in for Brigadier's CommandSyntaxException, with Brigadier's "at position N: ...<--[HERE]" message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        // Never records a stack trace or suppressed exceptions, unlike Brigadier, which by default
        // does both.
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The same error placed at a position of the input. */
    public CommandSyntaxException at(String input, int cursor) {
        return new CommandSyntaxException(message, input, cursor);
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return message;
        }
        int cut = Math.min(input.length(), cursor);
        return message + " at position " + cursor + ": " + (cut > CONTEXT_AMOUNT ? "..." : "")
                + input.substring(Math.max(0, cut - CONTEXT_AMOUNT), cut) + "<--[HERE]";
    }
}
