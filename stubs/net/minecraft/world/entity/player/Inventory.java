// Stand-in for Minecraft's player Inventory: 36 slots, the first the selected hotbar slot, and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public ItemStack offhand = ItemStack.EMPTY;

    /**
     * Fills stacks of the same item first, then empty slots, each up to its max stack size. The given
     * stack shrinks by what was placed; it is empty when everything fitted.
     */
    public void add(ItemStack stack) {
        for (ItemStack existing : items) {
            if (!existing.isEmpty() && existing.isSameItemSameComponents(stack)) {
                int moved = Math.max(0, Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount()));
                existing.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(slot, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
    }

    /**
     * The real inventory counts changes for saving; nothing is saved here.
     */
    public void setChanged() {
    }
}
