// Stand-in for Minecraft's EntityArgument: @s (the source's entity), @p (the source's player, or else the
// first player), @a (all players), @e (all entities) or a player's name. No match gives an empty collection.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument entities() {
        return new EntityArgument();
    }

    /**
     * Same parser as entities(); Minecraft's players() rejects selectors that could match
     * non-players, while here getPlayers only filters them out.
     */
    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) {
        int start = reader.getCursor();
        // Reads up to the next space as-is, so bracketed selector options such as @e[type=...] are
        // not parsed as Minecraft parses them.
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) {
        CommandSourceStack source = context.getSource();
        Entity sourceEntity = source.getEntity();
        List<ServerPlayer> players = source.getServer().getPlayers();
        String selector = context.getArgument(name, String.class);
        // An empty result is returned as it is, whereas Minecraft's getEntities and getPlayers
        // throw when nothing matches.
        return switch (selector) {
            case "@s" -> sourceEntity == null ? List.of() : List.of(sourceEntity);
            case "@p" -> sourceEntity instanceof ServerPlayer player ? List.of(player) : players.stream().limit(1).toList();
            case "@a" -> players;
            case "@e" -> source.getServer().entities;
            default -> players.stream().filter(player -> player.getScoreboardName().equals(selector)).toList();
        };
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) {
        return getEntities(context, name).stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }
}
