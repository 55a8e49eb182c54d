// Stand-in for Minecraft's EnchantmentHelper: edits the enchantments on a stack.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /**
     * Always edits ENCHANTMENTS, while Minecraft edits STORED_ENCHANTMENTS on an enchanted book.
     */
    public static void updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> edit) {
        ItemEnchantments current = stack.get(DataComponents.ENCHANTMENTS);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(current == null ? ItemEnchantments.EMPTY : current);
        edit.accept(enchantments);
        stack.set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
    }
}
