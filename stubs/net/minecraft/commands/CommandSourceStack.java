// Stand-in for Minecraft's CommandSourceStack: who runs a command, on which server, with what op level.
// What it is sent goes to its player, or else to the server's console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final PermissionSet permissions;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissions = new PermissionSet(permissionLevel);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * The real server also tells other operators when broadcastToOps is set; here is no one else to tell.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        output().add("success: " + message.get());
    }

    public void sendFailure(Component message) {
        output().add("failure: " + message);
    }

    private List<String> output() {
        return entity instanceof ServerPlayer player ? player.messages : server.consoleMessages;
    }
}
