// Stand-in for Minecraft's Entity: a named thing on the server, which can burn.
package net.minecraft.world.entity;

public class Entity {
    private final String name;
    private int remainingFireTicks;

    public Entity(String name) {
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }
}
