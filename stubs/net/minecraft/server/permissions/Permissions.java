// Stand-in for Minecraft's Permissions: a moderator is op level 1 or more.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_MODERATOR = new Permission(1);
}
