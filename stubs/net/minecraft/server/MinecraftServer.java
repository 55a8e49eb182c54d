// Stand-in for Minecraft's server: its registries, commands, players and other entities, and the day
// time. There is no world, network or client.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class MinecraftServer {
    /**
     * Players and other entities.
     */
    public final List<Entity> entities = new ArrayList<>();
    /**
     * What was sent to sources without a player, such as the console.
     */
    public final List<String> consoleMessages = new ArrayList<>();
    private final RegistryAccess registryAccess = new RegistryAccess(Map.of(
            Registries.ENCHANTMENT, BuiltInRegistries.ENCHANTMENT,
            Registries.MOB_EFFECT, BuiltInRegistries.MOB_EFFECT,
            Registries.ATTRIBUTE, BuiltInRegistries.ATTRIBUTE));
    private final Commands commands = new Commands(registryAccess);
    private long dayTime;

    public ServerPlayer addPlayer(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, name, permissionLevel);
        entities.add(player);
        return player;
    }

    public List<ServerPlayer> getPlayers() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /**
     * The console: op level 4 and no entity.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Commands getCommands() {
        return commands;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
