// Stand-in for Minecraft's Permission: here, the op level it needs.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
