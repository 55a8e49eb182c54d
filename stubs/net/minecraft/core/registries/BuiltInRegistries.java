// Stand-in for Minecraft's BuiltInRegistries, with a handful of vanilla entries each. In the game
// enchantments come from data packs; here they are built in too and the server hands them on.
package net.minecraft.core.registries;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.DeathProtection;
import net.minecraft.world.item.enchantment.Enchantment;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>();
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>();
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>();

    static {
        // Each item carries only the components given here; Minecraft items also have defaults
        // such as item_name, lore, enchantments and rarity.
        ITEM.register("diamond", new Item(Map.of(DataComponents.MAX_STACK_SIZE, 64)));
        ITEM.register("diamond_sword", damageableItem(1561));
        ITEM.register("shield", damageableItem(336));
        ITEM.register("enchanted_book", new Item(Map.of(DataComponents.MAX_STACK_SIZE, 1)));
        ITEM.register("potion", new Item(Map.of(DataComponents.MAX_STACK_SIZE, 1)));
        ITEM.register("totem_of_undying", new Item(Map.of(
                DataComponents.MAX_STACK_SIZE, 1,
                DataComponents.DEATH_PROTECTION, DeathProtection.TOTEM_OF_UNDYING)));
        List.of("sharpness", "unbreaking", "mending", "protection").forEach(id -> ENCHANTMENT.register(id, new Enchantment()));
        List.of("speed", "regeneration", "night_vision").forEach(id -> MOB_EFFECT.register(id, new MobEffect()));
        List.of("attack_damage", "armor", "max_health").forEach(id -> ATTRIBUTE.register(id, new Attribute()));
    }

    private static Item damageableItem(int maxDamage) {
        return new Item(Map.of(
                DataComponents.MAX_STACK_SIZE, 1,
                DataComponents.MAX_DAMAGE, maxDamage,
                DataComponents.DAMAGE, 0));
    }
}
