// Stand-in for Minecraft's Potion: a base potion, known by its registry id.
package net.minecraft.world.item.alchemy;

public class Potion {
}
