// Stand-in for Minecraft's ServerPlayer: a player with an op level, inventory, health, food and the
// messages sent to it, and the items it dropped.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Entity {
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    /**
     * Each line starts with "success: " or "failure: ".
     */
    public final List<String> messages = new ArrayList<>();
    public final List<ItemStack> droppedItems = new ArrayList<>();
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private float health = 20.0F;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.items.get(0);
    }

    public ItemStack getOffhandItem() {
        return inventory.offhand;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    /**
     * There is no world to throw the item into; it is kept in droppedItems.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        droppedItems.add(stack);
    }

    public FoodData getFoodData() {
        return foodData;
    }
}
