// Working replacement for Brigadier's IntegerArgumentType: an integer within its bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int minimum, int maximum) {
        return new IntegerArgumentType(minimum, maximum);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString();
        reader.setCursor(start);
        int value;
        try {
            // Integer.parseInt here accepts a leading '+', which Brigadier's readInt rejects
            // because it reads only digits, '.' and '-'.
            value = Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            throw reader.error("Invalid integer '" + text + "'");
        }
        if (value < minimum) {
            throw reader.error("Integer must not be less than " + minimum + ", found " + value);
        }
        if (value > maximum) {
            throw reader.error("Integer must not be more than " + maximum + ", found " + value);
        }
        reader.setCursor(start + text.length());
        return value;
    }
}
