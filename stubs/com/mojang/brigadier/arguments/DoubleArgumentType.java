// Working replacement for Brigadier's DoubleArgumentType: any double, negative too.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg() {
        return new DoubleArgumentType();
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString();
        try {
            // Unlike Brigadier's readDouble, which reads only digits, '.' and '-',
            // Double.parseDouble here also accepts NaN, Infinity or 1e5.
            return Double.parseDouble(text);
        } catch (NumberFormatException exception) {
            reader.setCursor(start);
            throw reader.error("Invalid double '" + text + "'");
        }
    }
}
