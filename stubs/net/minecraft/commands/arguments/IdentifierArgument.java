// Stand-in for Minecraft's IdentifierArgument: one namespace:path id, the namespace minecraft when none is given.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;

public class IdentifierArgument implements ArgumentType<Identifier> {
    public static IdentifierArgument id() {
        return new IdentifierArgument();
    }

    public static Identifier getId(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Identifier.class);
    }

    /**
     * Reads the characters an id may hold; anything else ends it.
     */
    @Override
    public Identifier parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && "0123456789abcdefghijklmnopqrstuvwxyz_:/.-".indexOf(reader.peek()) >= 0) {
            reader.skip();
        }
        try {
            return Identifier.parse(reader.getString().substring(start, reader.getCursor()));
        } catch (IllegalArgumentException exception) {
            reader.setCursor(start);
            throw reader.error("Invalid ID");
        }
    }
}
