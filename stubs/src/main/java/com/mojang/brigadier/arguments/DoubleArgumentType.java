// Stand-in for Brigadier's DoubleArgumentType: a double within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        if (word.isEmpty() || "0123456789.-".indexOf(word.charAt(0)) < 0) {
            throw new CommandSyntaxException("Expected double");
        }
        double result;
        try {
            // Parsing the whole word accepts forms like 1e5 or 2d, unlike Brigadier, which reads
            // only digits, '.' and '-' and rejects the rest.
            result = Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid double '" + word + "'");
        }
        if (result < minimum) {
            throw new CommandSyntaxException("Double must not be less than " + minimum + ", found " + result);
        }
        if (result > maximum) {
            throw new CommandSyntaxException("Double must not be more than " + maximum + ", found " + result);
        }
        return result;
    }
}
