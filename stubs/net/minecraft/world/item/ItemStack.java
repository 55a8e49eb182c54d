// Stand-in for Minecraft's ItemStack: an item, a count and the changes made to the item's default
// components. It prints as its count, item id and changed components ("!" marks a removed one).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    /**
     * An empty value removes the item's default.
     */
    private final Map<DataComponentType<?>, Optional<Object>> changes = new LinkedHashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        // A stack whose components lack MAX_STACK_SIZE throws on unboxing null here, while
        // Minecraft falls back to 1.
        return get(DataComponents.MAX_STACK_SIZE);
    }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = new ItemStack(item, newCount);
        copy.changes.putAll(changes);
        return copy;
    }

    public boolean isSameItemSameComponents(ItemStack other) {
        return item == other.item && changes.equals(other.changes);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        Optional<Object> changed = changes.get(type);
        return (T) (changed != null ? changed.orElse(null) : item.components.get(type));
    }

    /**
     * Keeps a value equal to the item's default as a change, while Minecraft drops it.
     */
    public <T> void set(DataComponentType<? super T> type, T value) {
        changes.put(type, Optional.of(value));
    }

    public void remove(DataComponentType<?> type) {
        changes.put(type, Optional.empty());
    }

    public boolean isDamageableItem() {
        return get(DataComponents.MAX_DAMAGE) != null && get(DataComponents.UNBREAKABLE) == null && get(DataComponents.DAMAGE) != null;
    }

    public boolean isDamaged() {
        return isDamageableItem() && get(DataComponents.DAMAGE) > 0;
    }

    /**
     * Stores the damage unclamped, while Minecraft clamps it between 0 and the max damage.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, damage);
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "empty";
        }
        String changed = changes.entrySet().stream()
                .map(entry -> entry.getValue().map(value -> entry.getKey() + "=" + value).orElse("!" + entry.getKey()))
                .collect(Collectors.joining(", ", " {", "}"));
        return count + " " + BuiltInRegistries.ITEM.getKey(item) + (changes.isEmpty() ? "" : changed);
    }
}
