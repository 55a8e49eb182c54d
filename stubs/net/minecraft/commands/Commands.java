// Stand-in for Minecraft's Commands: the server's dispatcher with the host's own time command. Creating
// it fires CommandRegistrationCallback, which is how mods add theirs.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;

public class Commands {
    /**
     * Minecraft also has ALL and INTEGRATED; this stub has only DEDICATED, so registration
     * callbacks always receive DEDICATED.
     */
    public enum CommandSelection {
        DEDICATED
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(RegistryAccess registryAccess) {
        // Only time set day and time set night are registered here, unlike Minecraft, which
        // registers all its vanilla commands.
        dispatcher.register(literal("time").then(literal("set")
                .then(literal("day").executes(context -> setDayTime(context.getSource(), 1000)))
                .then(literal("night").executes(context -> setDayTime(context.getSource(), 13000)))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, CommandSelection.DEDICATED);
    }

    private static int setDayTime(CommandSourceStack source, int dayTime) {
        source.getServer().setDayTime(dayTime);
        source.sendSuccess(() -> Component.literal("Set the time to " + dayTime), true);
        return dayTime;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Runs a line, a leading "/" dropped, and tells the source when it fails.
     */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
        }
    }
}
