// Stand-in for Minecraft's AbstractContainerMenu. The real one sends changed slots to the client; there is no client here.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    public void broadcastChanges() {
    }
}
