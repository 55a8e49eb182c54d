// Stand-in for Minecraft's DeathProtection: what saves its holder from death, as a totem of undying does.
package net.minecraft.world.item.component;

public record DeathProtection(String source) {
    public static final DeathProtection TOTEM_OF_UNDYING = new DeathProtection("totem_of_undying");
}
