// Stand-in for Brigadier's ArgumentType: parses one space-free word of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Errors are thrown without a position; the dispatcher places them at the word. */
    T parse(String word) throws CommandSyntaxException;
}
