// Stand-in for Minecraft's PermissionSet: what a command source may do, from its op level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
