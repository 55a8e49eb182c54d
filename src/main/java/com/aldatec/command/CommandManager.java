/*
 * Registers two Brigadier command roots on a Minecraft server: /c, which gives items, heals,
 * feeds, enchants and edits the main-hand stack's name, lore and data components, and /repair,
 * which restores durability to held items. Both roots require moderator permission. register
 * builds the trees, with helper builders adding the name, gradient, color, effect and attribute
 * branches. Each execute method reads its arguments back from the CommandContext by the names
 * those builders used. Most handlers take the caller's main-hand stack, fail with a message and 0
 * when it is empty, change its components in place, then call syncPlayerInventory so the client
 * gets the change. Typed ids get a minecraft namespace when bare and are looked up in registries,
 * while the string arrays only drive tab-completion.
 */
package com.aldatec.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.DeathProtection;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Every member is static and there is no instance state. register is the only public method, so
 * all other code here is reached through the command tree it builds or the suggestion providers it
 * attaches.
 */
public class CommandManager {

    /**
     * Count used when /c give runs without an amount argument. The explicit amount branch accepts
     * 1 up to Integer.MAX_VALUE instead.
     */
    private static final int DEFAULT_AMOUNT = 1;

    /**
     * Selects which hand repairPlayerItems visits: MAIN only the main hand, OFFHAND only the off
     * hand, ALL both. A repair therefore reports at most two items.
     */
    private enum RepairMode {
        MAIN,
        OFFHAND,
        ALL
    }

    /**
     * Tab-completion hints for color arguments. These strings are only suggested. Acceptance is
     * decided by the switch in namedColorToRgb, so a name added here without a matching case there
     * would be offered but then rejected as an invalid color.
     */
    private static final String[] COLOR_SUGGESTIONS = {
            "black",
            "dark_blue",
            "dark_green",
            "dark_aqua",
            "dark_red",
            "dark_purple",
            "gold",
            "gray",
            "dark_gray",
            "blue",
            "green",
            "aqua",
            "red",
            "light_purple",
            "yellow",
            "white"
    };

    /**
     * Completion hints for /c item rarity. parseRarity holds the real mapping, so the two lists
     * must stay in step.
     */
    private static final String[] RARITY_SUGGESTIONS = {
            "common",
            "uncommon",
            "rare",
            "epic"
    };

    /**
     * Bare enchantment paths offered for completion. They do not limit what is accepted:
     * resolveEnchantmentHolder looks the typed id up in the server registry. An enchantment
     * missing from this list still works if the registry has it, and a listed one the registry
     * lacks is reported unknown.
     */
    private static final String[] ENCHANTMENT_SUGGESTIONS = {
            "sharpness",
            "smite",
            "bane_of_arthropods",
            "knockback",
            "fire_aspect",
            "looting",
            "sweeping_edge",
            "efficiency",
            "silk_touch",
            "unbreaking",
            "fortune",
            "power",
            "punch",
            "flame",
            "infinity",
            "protection",
            "fire_protection",
            "feather_falling",
            "blast_protection",
            "projectile_protection",
            "respiration",
            "aqua_affinity",
            "thorns",
            "depth_strider",
            "frost_walker",
            "soul_speed",
            "swift_sneak",
            "mending",
            "vanishing_curse",
            "binding_curse",
            "loyalty",
            "impaling",
            "riptide",
            "channeling",
            "multishot",
            "quick_charge",
            "piercing",
            "density",
            "breach",
            "wind_burst"
    };

    /**
     * Bare effect paths offered for the effect argument. As with enchantments,
     * resolveMobEffectHolder consults the registry, so this list only shapes suggestions.
     */
    private static final String[] EFFECT_SUGGESTIONS = {
            "speed",
            "slowness",
            "haste",
            "mining_fatigue",
            "strength",
            "instant_health",
            "instant_damage",
            "jump_boost",
            "nausea",
            "regeneration",
            "resistance",
            "fire_resistance",
            "water_breathing",
            "invisibility",
            "blindness",
            "night_vision",
            "hunger",
            "weakness",
            "poison",
            "wither",
            "health_boost",
            "absorption",
            "saturation",
            "glowing",
            "levitation",
            "luck",
            "unluck",
            "slow_falling",
            "conduit_power",
            "dolphins_grace",
            "bad_omen",
            "hero_of_the_village",
            "darkness",
            "trial_omen",
            "raid_omen",
            "wind_charged",
            "weaving",
            "oozing",
            "infested"
    };

    /**
     * Bare attribute paths suggested for /c item attribute. resolveAttributeHolder decides
     * validity by registry lookup, not by this list.
     */
    private static final String[] ATTRIBUTE_SUGGESTIONS = {
            "armor",
            "armor_toughness",
            "attack_damage",
            "attack_knockback",
            "attack_speed",
            "block_break_speed",
            "block_interaction_range",
            "burning_time",
            "entity_interaction_range",
            "explosion_knockback_resistance",
            "fall_damage_multiplier",
            "flying_speed",
            "follow_range",
            "gravity",
            "jump_strength",
            "knockback_resistance",
            "luck",
            "max_absorption",
            "max_health",
            "movement_efficiency",
            "movement_speed",
            "oxygen_bonus",
            "safe_fall_distance",
            "scale",
            "sneaking_speed",
            "step_height",
            "submerged_mining_speed",
            "sweeping_damage_ratio",
            "temptation_range",
            "water_movement_efficiency"
    };

    /**
     * Walks the whole item registry on every completion request and offers each item twice, as its
     * path and as its full namespaced id. Typing either stone or minecraft:st therefore finds a
     * match.
     */
    private static final SuggestionProvider<CommandSourceStack> ITEM_SUGGESTIONS = (context, builder) -> {
        String remaining = builder.getRemainingLowerCase();

        for (Item item : BuiltInRegistries.ITEM) {
            Identifier key = BuiltInRegistries.ITEM.getKey(item);
            suggestIfMatches(builder, remaining, key.getPath());
            suggestIfMatches(builder, remaining, key.toString());
        }

        return builder.buildFuture();
    };

    /**
     * Offers bare color names only, which fits the word() arguments it serves and the names
     * namedColorToRgb accepts.
     */
    private static final SuggestionProvider<CommandSourceStack> COLOR_SUGGESTION_PROVIDER = (context, builder) -> {
        String remaining = builder.getRemainingLowerCase();
        for (String color : COLOR_SUGGESTIONS) {
            suggestIfMatches(builder, remaining, color);
        }
        return builder.buildFuture();
    };

    private static final SuggestionProvider<CommandSourceStack> RARITY_SUGGESTION_PROVIDER = (context, builder) -> {
        String remaining = builder.getRemainingLowerCase();
        for (String rarity : RARITY_SUGGESTIONS) {
            suggestIfMatches(builder, remaining, rarity);
        }
        return builder.buildFuture();
    };

    /**
     * Each enchantment is offered both bare and with the minecraft prefix, so completion keeps
     * working after a namespace has been typed. For example, input sh matches sharpness and input
     * minecraft:sh matches minecraft:sharpness.
     */
    private static final SuggestionProvider<CommandSourceStack> ENCHANTMENT_SUGGESTION_PROVIDER = (context, builder) -> {
        String remaining = builder.getRemainingLowerCase();

        for (String enchantment : ENCHANTMENT_SUGGESTIONS) {
            suggestIfMatches(builder, remaining, enchantment);
            suggestIfMatches(builder, remaining, "minecraft:" + enchantment);
        }

        return builder.buildFuture();
    };

    /**
     * Same double offering as the enchantment provider, applied to effect names for both the
     * potion_effect and effect branches.
     */
    private static final SuggestionProvider<CommandSourceStack> EFFECT_SUGGESTION_PROVIDER = (context, builder) -> {
        String remaining = builder.getRemainingLowerCase();

        for (String effect : EFFECT_SUGGESTIONS) {
            suggestIfMatches(builder, remaining, effect);
            suggestIfMatches(builder, remaining, "minecraft:" + effect);
        }

        return builder.buildFuture();
    };

    /**
     * Offers attributes bare and namespaced, for the attribute branch built by
     * createAttributeArgument.
     */
    private static final SuggestionProvider<CommandSourceStack> ATTRIBUTE_SUGGESTION_PROVIDER = (context, builder) -> {
        String remaining = builder.getRemainingLowerCase();

        for (String attribute : ATTRIBUTE_SUGGESTIONS) {
            suggestIfMatches(builder, remaining, attribute);
            suggestIfMatches(builder, remaining, "minecraft:" + attribute);
        }

        return builder.buildFuture();
    };

    /**
     * Builds both command trees on the given dispatcher. The argument names used in the tree are
     * the keys the execute methods read back from the context: targets, item, amount, level, text,
     * line, enabled, size, rarity, enchantment. Renaming one side without the other makes that
     * lookup fail when the command runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("c")
                        .requires(CommandManager::canUseAldaTec)

                        .then(Commands.literal("give")
                                .then(Commands.argument("targets", EntityArgument.entities())
                                        .then(Commands.argument("item", IdentifierArgument.id())
                                                .suggests(ITEM_SUGGESTIONS)
                                                .executes(context -> executeGive(context, DEFAULT_AMOUNT))
                                                .then(Commands.argument("amount", IntegerArgumentType.integer(1, Integer.MAX_VALUE))
                                                        .executes(context -> executeGive(context, IntegerArgumentType.getInteger(context, "amount")))
                                                )
                                        )
                                )
                        )

                        .then(Commands.literal("heal")
                                .executes(CommandManager::executeHealSelf)
                                .then(Commands.argument("targets", EntityArgument.players())
                                        .executes(CommandManager::executeHealTargets)
                                )
                        )

                        .then(Commands.literal("feed")
                                .executes(CommandManager::executeFeedSelf)
                                .then(Commands.argument("targets", EntityArgument.players())
                                        .executes(CommandManager::executeFeedTargets)
                                )
                        )

                        .then(Commands.literal("enchant")
                                .then(Commands.argument("enchantment", IdentifierArgument.id())
                                        .suggests(ENCHANTMENT_SUGGESTION_PROVIDER)
                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 255))
                                                .executes(CommandManager::executeEnchantSelf)
                                        )
                                )
                        )

                        .then(Commands.literal("modify")
                                .then(Commands.literal("name")
                                        .then(createModifyNameArgument())
                                )
                                .then(Commands.literal("gradient")
                                        .then(createGradientNameArgument())
                                )
                        )

                        .then(Commands.literal("lore")
                                .then(Commands.literal("add")
                                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                                .executes(CommandManager::executeLoreAdd)
                                        )
                                )
                                .then(Commands.literal("set")
                                        .then(Commands.argument("line", IntegerArgumentType.integer(1, 256))
                                                .then(Commands.argument("text", StringArgumentType.greedyString())
                                                        .executes(CommandManager::executeLoreSet)
                                                )
                                        )
                                )
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("line", IntegerArgumentType.integer(1, 1000))
                                                .executes(CommandManager::executeLoreRemove)
                                        )
                                )
                                .then(Commands.literal("clear")
                                        .executes(CommandManager::executeLoreClear)
                                )
                        )

                        .then(Commands.literal("item")
                                .then(Commands.literal("unbreakable")
                                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                                .executes(CommandManager::executeItemUnbreakable)
                                        )
                                )
                                .then(Commands.literal("death_protection")
                                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                                .executes(CommandManager::executeItemDeathProtection)
                                        )
                                )
                                .then(Commands.literal("max_stack_size")
                                        .then(Commands.argument("size", IntegerArgumentType.integer(1, 99))
                                                .executes(CommandManager::executeItemMaxStackSize)
                                        )
                                )
                                .then(Commands.literal("glint")
                                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                                .executes(CommandManager::executeItemGlint)
                                        )
                                )
                                .then(Commands.literal("rarity")
                                        .then(Commands.argument("rarity", StringArgumentType.word())
                                                .suggests(RARITY_SUGGESTION_PROVIDER)
                                                .executes(CommandManager::executeItemRarity)
                                        )
                                )
                                .then(Commands.literal("book_enchantments")
                                        .then(Commands.argument("enchantment", IdentifierArgument.id())
                                                .suggests(ENCHANTMENT_SUGGESTION_PROVIDER)
                                                .then(Commands.argument("level", IntegerArgumentType.integer(1, 255))
                                                        .executes(CommandManager::executeItemBookEnchantments)
                                                )
                                        )
                                )
                                .then(Commands.literal("potion_effect")
                                        .then(createPotionEffectArgument())
                                )
                                .then(Commands.literal("effect")
                                        .then(createPotionEffectArgument())
                                )
                                .then(Commands.literal("attribute")
                                        .then(createAttributeArgument())
                                )
                        )

                        .then(Commands.literal("day")
                                .executes(context -> executeVanillaCommand(
                                        context,
                                        "time set day",
                                        "Set time to day."
                                ))
                        )

                        .then(Commands.literal("night")
                                .executes(context -> executeVanillaCommand(
                                        context,
                                        "time set night",
                                        "Set time to night."
                                ))
                        )
        );

        // A second root, /repair, with the same permission gate. Running it bare and running
        // /repair all both pass RepairMode.ALL, while main and offhand limit the repair to one
        // hand.
        dispatcher.register(
                Commands.literal("repair")
                        .requires(CommandManager::canUseAldaTec)
                        .executes(context -> executeRepairSelf(context, RepairMode.ALL))
                        .then(Commands.literal("main")
                                .executes(context -> executeRepairSelf(context, RepairMode.MAIN))
                        )
                        .then(Commands.literal("offhand")
                                .executes(context -> executeRepairSelf(context, RepairMode.OFFHAND))
                        )
                        .then(Commands.literal("all")
                                .executes(context -> executeRepairSelf(context, RepairMode.ALL))
                        )
        );
    }

    /**
     * Builds attribute <id> <amount>. The amount is an unbounded double, so negative values are
     * accepted and lower the attribute once the modifier applies.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, Identifier> createAttributeArgument() {
        RequiredArgumentBuilder<CommandSourceStack, Identifier> attributeArgument =
                Commands.argument("attribute", IdentifierArgument.id())
                        .suggests(ATTRIBUTE_SUGGESTION_PROVIDER);

        attributeArgument.then(Commands.argument("amount", DoubleArgumentType.doubleArg())
                .executes(CommandManager::executeItemAttribute)
        );

        return attributeArgument;
    }

    /**
     * Builds <effect> <level> <seconds>, used under both potion_effect and effect. Level 1..255
     * becomes amplifier 0..254 in executeItemPotionEffect. The largest allowed seconds value,
     * 2147483, gives 42949660 ticks after multiplying by 20, well inside int range.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, Identifier> createPotionEffectArgument() {
        RequiredArgumentBuilder<CommandSourceStack, Identifier> effectArgument =
                Commands.argument("effect", IdentifierArgument.id())
                        .suggests(EFFECT_SUGGESTION_PROVIDER);

        effectArgument.then(Commands.argument("level", IntegerArgumentType.integer(1, 255))
                .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 2147483))
                        .executes(CommandManager::executeItemPotionEffect)
                )
        );

        return effectArgument;
    }

    /**
     * Builds the name branch of /c modify name. The name uses StringArgumentType.string(), so a
     * name with spaces must be quoted. bold, glint and color may follow the name in several
     * orders. Every path ends in executeModifyNameSelf, with white as the color unless a color
     * argument was given.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> createModifyNameArgument() {
        RequiredArgumentBuilder<CommandSourceStack, String> nameArgument =
                Commands.argument("name", StringArgumentType.string());

        // Bare /c modify name <name>: white, not bold, glint left as it was.
        nameArgument.executes(context -> executeModifyNameSelf(
                context,
                "white",
                false,
                false
        ));

        // color directly after the name starts with neither flag set. createColorArgument adds
        // bold or glint if they follow the color.
        nameArgument.then(Commands.literal("color")
                .then(createColorArgument(false, false))
        );

        // bold first fixes that flag to true and carries it into the color argument. So /c modify
        // name Sword bold color red glint ends as red, bold and glint.
        nameArgument.then(Commands.literal("bold")
                .executes(context -> executeModifyNameSelf(
                        context,
                        "white",
                        true,
                        false
                ))
                .then(Commands.literal("glint")
                        .executes(context -> executeModifyNameSelf(
                                context,
                                "white",
                                true,
                                true
                        ))
                )
                .then(Commands.literal("color")
                        .then(createColorArgument(true, false))
                )
        );

        // Mirror of the bold branch with glint first. Both bold glint and glint bold lead to the
        // same true, true call.
        nameArgument.then(Commands.literal("glint")
                .executes(context -> executeModifyNameSelf(
                        context,
                        "white",
                        false,
                        true
                ))
                .then(Commands.literal("bold")
                        .executes(context -> executeModifyNameSelf(
                                context,
                                "white",
                                true,
                                true
                        ))
                )
                .then(Commands.literal("color")
                        .then(createColorArgument(false, true))
                )
        );

        return nameArgument;
    }

    /**
     * Builds the color argument plus optional trailing bold and glint literals. The parameters
     * carry flags chosen before the color, and each trailing literal only turns its own flag on,
     * so a flag already true stays true. For example, createColorArgument(false, true) followed by
     * bold calls executeModifyNameSelf with bold true and glint true.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> createColorArgument(boolean bold, boolean glint) {
        RequiredArgumentBuilder<CommandSourceStack, String> colorArgument =
                Commands.argument("color", StringArgumentType.word())
                        .suggests(COLOR_SUGGESTION_PROVIDER);

        // Color with nothing after it: the flags are exactly what the caller passed. The color
        // string is read from the context when the command executes, not when the tree is built.
        colorArgument.executes(context -> executeModifyNameSelf(
                context,
                StringArgumentType.getString(context, "color"),
                bold,
                glint
        ));

        // Trailing bold forces bold on and keeps the inherited glint. A further glint after it
        // sets both flags.
        colorArgument.then(Commands.literal("bold")
                .executes(context -> executeModifyNameSelf(
                        context,
                        StringArgumentType.getString(context, "color"),
                        true,
                        glint
                ))
                .then(Commands.literal("glint")
                        .executes(context -> executeModifyNameSelf(
                                context,
                                StringArgumentType.getString(context, "color"),
                                true,
                                true
                        ))
                )
        );

        // Trailing glint forces glint on and keeps the inherited bold. A further bold after it
        // sets both flags.
        colorArgument.then(Commands.literal("glint")
                .executes(context -> executeModifyNameSelf(
                        context,
                        StringArgumentType.getString(context, "color"),
                        bold,
                        true
                ))
                .then(Commands.literal("bold")
                        .executes(context -> executeModifyNameSelf(
                                context,
                                StringArgumentType.getString(context, "color"),
                                true,
                                true
                        ))
                )
        );

        return colorArgument;
    }

    /**
     * Builds /c modify gradient <name> <fromColor> <toColor> with optional bold and glint. Unlike
     * the plain name branch there is no default color, so both colors are required before it can
     * run.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> createGradientNameArgument() {
        RequiredArgumentBuilder<CommandSourceStack, String> nameArgument =
                Commands.argument("name", StringArgumentType.string());

        nameArgument.then(createGradientFromColorArgument());

        return nameArgument;
    }

    /**
     * The start color. It is validated later in executeModifyGradientSelf, since word() accepts
     * any unquoted word.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> createGradientFromColorArgument() {
        RequiredArgumentBuilder<CommandSourceStack, String> fromColorArgument =
                Commands.argument("fromColor", StringArgumentType.word())
                        .suggests(COLOR_SUGGESTION_PROVIDER);

        fromColorArgument.then(createGradientToColorArgument());

        return fromColorArgument;
    }

    /**
     * The end color, and the only executable node of the gradient branch. bold and glint may
     * follow in either order, and both orders lead to the same flags.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> createGradientToColorArgument() {
        RequiredArgumentBuilder<CommandSourceStack, String> toColorArgument =
                Commands.argument("toColor", StringArgumentType.word())
                        .suggests(COLOR_SUGGESTION_PROVIDER);

        toColorArgument.executes(context -> executeModifyGradientSelf(
                context,
                false,
                false
        ));

        toColorArgument.then(Commands.literal("bold")
                .executes(context -> executeModifyGradientSelf(
                        context,
                        true,
                        false
                ))
                .then(Commands.literal("glint")
                        .executes(context -> executeModifyGradientSelf(
                                context,
                                true,
                                true
                        ))
                )
        );

        toColorArgument.then(Commands.literal("glint")
                .executes(context -> executeModifyGradientSelf(
                        context,
                        false,
                        true
                ))
                .then(Commands.literal("bold")
                        .executes(context -> executeModifyGradientSelf(
                                context,
                                true,
                                true
                        ))
                )
        );

        return toColorArgument;
    }

    /**
     * Permission gate shared by both roots: the source must hold the moderator command permission.
     * Sources without it can neither see nor run the commands.
     */
    private static boolean canUseAldaTec(CommandSourceStack source) {
        return source.permissions().hasPermission(Permissions.COMMANDS_MODERATOR);
    }

    /**
     * Gives amount of the item to each player picked by the targets selector. Returns how many
     * players received it, which Brigadier reports as the command result.
     */
    private static int executeGive(CommandContext<CommandSourceStack> context, int amount) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();

        // The selector allows any entity, so non-player entities are dropped here. For example, @e
        // matching three zombies and one player gives to one player.
        Collection<? extends Entity> selectedEntities =
                EntityArgument.getEntities(context, "targets");

        List<ServerPlayer> targets = new ArrayList<>();

        for (Entity entity : selectedEntities) {
            if (entity instanceof ServerPlayer player) {
                targets.add(player);
            }
        }

        // A selector matching only non-players ends here with 0, before the item id is even
        // resolved.
        if (targets.isEmpty()) {
            source.sendFailure(Component.literal("No players matched that selector."));
            return 0;
        }

        // The parsed id is turned back into text so resolveItem can normalise and parse it. An id
        // absent from the item registry yields null.
        String itemText = IdentifierArgument.getId(context, "item").toString();
        Item item = resolveItem(itemText);

        if (item == null) {
            source.sendFailure(Component.literal("Unknown item: " + itemText));
            return 0;
        }

        for (ServerPlayer target : targets) {
            // A fresh stack is made per target because the inventory insert changes the stack's
            // count in place, which the isEmpty check below relies on. Reusing one stack would
            // hand later players only what was left over.
            ItemStack stack = new ItemStack(item, amount);
            target.getInventory().add(stack);

            // What does not fit is dropped at the player's feet rather than lost.
            if (!stack.isEmpty()) {
                target.drop(stack, false);
            }
        }

        // The message uses the namespaced form, so diamond is reported as minecraft:diamond.
        String normalizedItemName = normalizeItemName(itemText);
        int targetCount = targets.size();

        source.sendSuccess(
                () -> Component.literal("Given " + amount + " " + normalizedItemName + " to " + targetCount + " player(s)"),
                true
        );

        return targetCount;
    }

    /**
     * Heals the calling player. getPlayerOrException throws a syntax exception when the source is
     * not a player, such as the server console, and nothing is healed then.
     */
    private static int executeHealSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        healPlayer(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Healed yourself."),
                false
        );

        return 1;
    }

    /**
     * Heals every player the selector matched and returns the count. Feedback is sent with the
     * broadcast flag true so other operators see it too, while the self form passes false.
     */
    private static int executeHealTargets(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");

        // An empty selector result reports a failure and returns 0, so the command counts as
        // unsuccessful.
        if (targets.isEmpty()) {
            source.sendFailure(Component.literal("No players matched that selector."));
            return 0;
        }

        for (ServerPlayer target : targets) {
            healPlayer(target);
        }

        int targetCount = targets.size();

        source.sendSuccess(
                () -> Component.literal("Healed " + targetCount + " player(s)."),
                true
        );

        return targetCount;
    }

    /**
     * Sets health to the player's current max health, which includes attribute bonuses, and puts
     * out fire by zeroing the remaining fire ticks. Status effects and hunger are left alone.
     */
    private static void healPlayer(ServerPlayer player) {
        player.setHealth(player.getMaxHealth());
        player.setRemainingFireTicks(0);
    }

    /**
     * Fills the calling player's hunger. A non-player source makes getPlayerOrException throw
     * before any change.
     */
    private static int executeFeedSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        feedPlayer(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Fed yourself."),
                false
        );

        return 1;
    }

    /**
     * Feeds each matched player and returns the number fed. Returns 0 with a failure message when
     * none matched.
     */
    private static int executeFeedTargets(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");

        if (targets.isEmpty()) {
            source.sendFailure(Component.literal("No players matched that selector."));
            return 0;
        }

        for (ServerPlayer target : targets) {
            feedPlayer(target);
        }

        int targetCount = targets.size();

        source.sendSuccess(
                () -> Component.literal("Fed " + targetCount + " player(s)."),
                true
        );

        return targetCount;
    }

    /**
     * Sets the food level to 20, a full hunger bar, and saturation to 20.0. Both are set outright,
     * not added to the current values.
     */
    private static void feedPlayer(ServerPlayer player) {
        player.getFoodData().setFoodLevel(20);
        player.getFoodData().setSaturation(20.0F);
    }

    /**
     * Repairs the caller's held items according to mode and returns the number actually repaired.
     * With nothing damaged, /repair reports 0 item(s) and returns 0.
     */
    private static int executeRepairSelf(CommandContext<CommandSourceStack> context, RepairMode mode) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        int repaired = repairPlayerItems(player, mode);

        context.getSource().sendSuccess(
                () -> Component.literal("Repaired " + repaired + " item(s)."),
                false
        );

        return repaired;
    }

    /**
     * Visits the main hand, the off hand or both, depending on mode; ALL passes both checks. Each
     * hand adds 1 only when repairStack changed something, so the total is 0, 1 or 2.
     */
    private static int repairPlayerItems(ServerPlayer player, RepairMode mode) {
        int repaired = 0;

        if (mode == RepairMode.MAIN || mode == RepairMode.ALL) {
            if (repairStack(player.getMainHandItem())) {
                repaired++;
            }
        }

        if (mode == RepairMode.OFFHAND || mode == RepairMode.ALL) {
            if (repairStack(player.getOffhandItem())) {
                repaired++;
            }
        }

        return repaired;
    }

    /**
     * Resets damage only on a stack that is non-empty, damageable and currently damaged, and
     * returns whether it did. Returning false for undamaged stacks keeps them out of the repaired
     * count.
     */
    private static boolean repairStack(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        if (!stack.isDamageableItem()) {
            return false;
        }

        if (!stack.isDamaged()) {
            return false;
        }

        // Damage 0 means full durability. The stack is changed in place, so the hand slot keeps
        // the same, now repaired, item.
        stack.setDamageValue(0);
        return true;
    }

    /**
     * Sets one enchantment on the main-hand stack at the given level, forces the glint on, and
     * syncs the inventory. The level is 1..255 from the argument, so values above an enchantment's
     * usual maximum are allowed.
     */
    private static int executeEnchantSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            source.sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        String enchantmentText = IdentifierArgument.getId(context, "enchantment").toString();
        int level = IntegerArgumentType.getInteger(context, "level");

        // Returns null both for an unparsable id and for an id the server's enchantment registry
        // does not hold.
        Holder<Enchantment> enchantmentHolder = resolveEnchantmentHolder(source, enchantmentText);

        if (enchantmentHolder == null) {
            source.sendFailure(Component.literal("Unknown enchantment: " + normalizeMinecraftId(enchantmentText)));
            return 0;
        }

        // updateEnchantments hands a mutable copy of the stack's enchantments to the lambda and
        // writes the result back. set therefore overwrites an existing level instead of adding a
        // second entry.
        EnchantmentHelper.updateEnchantments(heldStack, mutableEnchantments -> {
            mutableEnchantments.set(enchantmentHolder, level);
        });

        // Glint is forced on, which also replaces an earlier false override left by /c item glint
        // false.
        heldStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        syncPlayerInventory(player);

        String normalizedEnchantment = normalizeMinecraftId(enchantmentText);

        source.sendSuccess(
                () -> Component.literal("Applied " + normalizedEnchantment + " " + level + " to the exact held item."),
                true
        );

        return 1;
    }

    /**
     * Sets the held item's name component to a single colored, optionally bold text and optionally
     * forces glint. color, bold and glint come from the tree branch that was taken, while the name
     * is read from the context here.
     */
    private static int executeModifyNameSelf(
            CommandContext<CommandSourceStack> context,
            String color,
            boolean bold,
            boolean glint
    ) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            source.sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        String name = StringArgumentType.getString(context, "name");

        // A quoted empty or whitespace-only name is rejected before any change is made.
        if (name.isBlank()) {
            source.sendFailure(Component.literal("Usage: /c modify name <name> color <color> bold glint"));
            return 0;
        }

        // Checked before building, so buildNameComponent's white fallback is not reached from
        // here. For example, color pink fails because namedColorToRgb has no case for it.
        if (!isValidColor(color)) {
            source.sendFailure(Component.literal(
                    "Invalid color: " + color + ". Use named Minecraft colors like blue, aqua, red, gold, white, or dark_purple."
            ));
            return 0;
        }

        MutableComponent itemName = buildNameComponent(name, color, bold);

        // Replaces any previous ITEM_NAME value on the stack.
        heldStack.set(DataComponents.ITEM_NAME, itemName);

        // Glint is only ever turned on here. Without the glint flag, an existing override is left
        // as it was.
        if (glint) {
            heldStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }

        syncPlayerInventory(player);

        source.sendSuccess(
                () -> Component.literal("Modified exact held item name to " + name + " with color " + color + "."),
                true
        );

        return 1;
    }

    /**
     * Like executeModifyNameSelf, but colors each character of the name along a gradient between
     * two validated named colors. There is no blank-name check, so an empty quoted name produces
     * an empty name component.
     */
    private static int executeModifyGradientSelf(
            CommandContext<CommandSourceStack> context,
            boolean bold,
            boolean glint
    ) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            source.sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        String name = StringArgumentType.getString(context, "name");
        String fromColor = StringArgumentType.getString(context, "fromColor");
        String toColor = StringArgumentType.getString(context, "toColor");

        // The two ends are validated separately so the message says which one was wrong. The start
        // color is checked first.
        if (!isValidColor(fromColor)) {
            source.sendFailure(Component.literal(
                    "Invalid start color: " + fromColor + ". Use named Minecraft colors only."
            ));
            return 0;
        }

        if (!isValidColor(toColor)) {
            source.sendFailure(Component.literal(
                    "Invalid end color: " + toColor + ". Use named Minecraft colors only."
            ));
            return 0;
        }

        // Built only after both colors passed, so buildGradientComponent's white fallbacks are not
        // used from this path.
        MutableComponent gradientName = buildGradientComponent(name, fromColor, toColor, bold);

        heldStack.set(DataComponents.ITEM_NAME, gradientName);

        if (glint) {
            heldStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }

        syncPlayerInventory(player);

        source.sendSuccess(
                () -> Component.literal("Applied gradient name " + name + " from " + fromColor + " to " + toColor + "."),
                true
        );

        return 1;
    }

    /**
     * Appends one gray lore line to the held stack. Everything typed after add becomes the line,
     * because text is a greedy string.
     */
    private static int executeLoreAdd(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        String text = StringArgumentType.getString(context, "text");
        // A mutable copy of the current lines. The stack only changes when setLoreLines writes the
        // list back.
        List<Component> lines = getLoreLines(heldStack);

        // Only the new line is styled gray here. Lines already on the item keep their own style.
        lines.add(Component.literal(text).withStyle(ChatFormatting.GRAY));

        setLoreLines(heldStack, lines);
        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Added lore line."),
                true
        );

        return 1;
    }

    /**
     * Writes text to lore line lineNumber (1-based), growing the lore as needed. For example, on
     * an item with one lore line, set 3 pads indexes 1 and 2 with empty lines, then overwrites
     * index 2, leaving three lines.
     */
    private static int executeLoreSet(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        int lineNumber = IntegerArgumentType.getInteger(context, "line");
        String text = StringArgumentType.getString(context, "text");

        List<Component> lines = getLoreLines(heldStack);
        // Converts the 1-based argument to a list index. The argument minimum of 1 keeps the index
        // at 0 or more.
        int index = lineNumber - 1;

        // Pad with empty lines so the requested line exists
        while (lines.size() <= index) {
            lines.add(Component.literal(""));
        }

        lines.set(index, Component.literal(text).withStyle(ChatFormatting.GRAY));

        setLoreLines(heldStack, lines);
        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Set lore line " + lineNumber + "."),
                true
        );

        return 1;
    }

    private static int executeLoreRemove(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        int lineNumber = IntegerArgumentType.getInteger(context, "line");
        List<Component> lines = getLoreLines(heldStack);
        int index = lineNumber - 1;

        // A line past the end fails without changing the item, for example remove 4 on a
        // three-line lore.
        if (index < 0 || index >= lines.size()) {
            context.getSource().sendFailure(Component.literal("That lore line does not exist."));
            return 0;
        }

        lines.remove(index);

        setLoreLines(heldStack, lines);
        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Removed lore line " + lineNumber + "."),
                true
        );

        return 1;
    }

    /**
     * Writes an empty lore list rather than removing the LORE component, so the item ends with a
     * LORE value holding no lines.
     */
    private static int executeLoreClear(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        setLoreLines(heldStack, new ArrayList<>());
        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Cleared lore."),
                true
        );

        return 1;
    }

    /**
     * Adds or removes the UNBREAKABLE component on the held stack, depending on the boolean
     * argument.
     */
    private static int executeItemUnbreakable(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        boolean enabled = BoolArgumentType.getBool(context, "enabled");

        if (enabled) {
            // The component carries no data, only its presence matters, so Unit.INSTANCE is
            // stored.
            heldStack.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
        } else {
            // false on an item without the component still runs through and reports success.
            heldStack.remove(DataComponents.UNBREAKABLE);
        }

        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Set unbreakable to " + enabled + "."),
                true
        );

        return 1;
    }

    /**
     * Turns death protection on or off for the held stack, depending on the boolean argument.
     */
    private static int executeItemDeathProtection(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        boolean enabled = BoolArgumentType.getBool(context, "enabled");

        if (enabled) {
            // Uses the DeathProtection preset defined for the totem of undying.
            heldStack.set(DataComponents.DEATH_PROTECTION, DeathProtection.TOTEM_OF_UNDYING);
        } else {
            heldStack.remove(DataComponents.DEATH_PROTECTION);
        }

        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Set death_protection to " + enabled + "."),
                true
        );

        return 1;
    }

    /**
     * Overrides the held stack's maximum stack size with a value from 1 to 99, the range the size
     * argument allows. The stack's current count is not adjusted.
     */
    private static int executeItemMaxStackSize(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        int size = IntegerArgumentType.getInteger(context, "size");

        heldStack.set(DataComponents.MAX_STACK_SIZE, size);
        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Set max_stack_size to " + size + "."),
                true
        );

        return 1;
    }

    /**
     * Stores the boolean in the glint override. true forces the glint. false stores an explicit
     * false, which hides the glint even on enchanted items, instead of removing the override.
     */
    private static int executeItemGlint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        boolean enabled = BoolArgumentType.getBool(context, "enabled");

        heldStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, enabled);
        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Set glint to " + enabled + "."),
                true
        );

        return 1;
    }

    /**
     * Sets the held stack's RARITY component from a word such as epic. Text that parseRarity does
     * not recognise fails, and the message echoes the typed text.
     */
    private static int executeItemRarity(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        String rarityText = StringArgumentType.getString(context, "rarity");
        Rarity rarity = parseRarity(rarityText);

        if (rarity == null) {
            context.getSource().sendFailure(Component.literal("Invalid rarity: " + rarityText));
            return 0;
        }

        heldStack.set(DataComponents.RARITY, rarity);
        syncPlayerInventory(player);

        context.getSource().sendSuccess(
                () -> Component.literal("Set rarity to " + rarityText + "."),
                true
        );

        return 1;
    }

    /**
     * Adds an enchantment to the held stack's stored enchantments, the component enchanted books
     * keep, and leaves its applied enchantments untouched. Setting an enchantment that is already
     * stored replaces its level.
     */
    private static int executeItemBookEnchantments(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            source.sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        String enchantmentText = IdentifierArgument.getId(context, "enchantment").toString();
        int level = IntegerArgumentType.getInteger(context, "level");

        Holder<Enchantment> enchantmentHolder = resolveEnchantmentHolder(source, enchantmentText);

        if (enchantmentHolder == null) {
            source.sendFailure(Component.literal("Unknown enchantment: " + normalizeMinecraftId(enchantmentText)));
            return 0;
        }

        // A stack without stored enchantments starts from the empty set, so any item, not only a
        // book, can receive them.
        ItemEnchantments currentEnchantments = heldStack.get(DataComponents.STORED_ENCHANTMENTS);

        if (currentEnchantments == null) {
            currentEnchantments = ItemEnchantments.EMPTY;
        }

        // The component value is immutable, so a Mutable copy is edited and then frozen with
        // toImmutable for storage.
        ItemEnchantments.Mutable mutableEnchantments =
                new ItemEnchantments.Mutable(currentEnchantments);

        mutableEnchantments.set(enchantmentHolder, level);

        heldStack.set(DataComponents.STORED_ENCHANTMENTS, mutableEnchantments.toImmutable());
        // Glint is forced on here too, as in executeEnchantSelf.
        heldStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        syncPlayerInventory(player);

        String normalizedEnchantment = normalizeMinecraftId(enchantmentText);

        source.sendSuccess(
                () -> Component.literal("Added book enchantment " + normalizedEnchantment + " " + level + "."),
                true
        );

        return 1;
    }

    /**
     * Appends one custom effect to the held stack's potion contents. The base potion, custom
     * color, custom name and earlier custom effects are kept. Running it twice with the same
     * effect adds a second entry rather than replacing the first.
     */
    private static int executeItemPotionEffect(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            source.sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        String effectText = IdentifierArgument.getId(context, "effect").toString();
        int level = IntegerArgumentType.getInteger(context, "level");
        int seconds = IntegerArgumentType.getInteger(context, "seconds");

        Holder<MobEffect> effectHolder = resolveMobEffectHolder(source, effectText);

        if (effectHolder == null) {
            source.sendFailure(Component.literal("Unknown effect: " + normalizeMinecraftId(effectText)));
            return 0;
        }

        // The level argument is 1-based but the amplifier is 0-based. Level 2 becomes amplifier 1,
        // which the game shows as II.
        int amplifier = level - 1;
        // 20 ticks per second, so 30 seconds becomes 600 ticks.
        int durationTicks = seconds * 20;

        // Null when the stack has no potion contents yet. The Optional.empty defaults below then
        // stand.
        PotionContents currentContents = heldStack.get(DataComponents.POTION_CONTENTS);

        Optional<Holder<Potion>> potion = Optional.empty();
        Optional<Integer> customColor = Optional.empty();
        Optional<String> customName = Optional.empty();
        List<MobEffectInstance> customEffects = new ArrayList<>();

        // Keep the existing potion data and append the new effect
        if (currentContents != null) {
            potion = currentContents.potion();
            customColor = currentContents.customColor();
            customName = currentContents.customName();
            customEffects.addAll(currentContents.customEffects());
        }

        // The flags are ambient false, visible true and show icon true, so the effect shows
        // particles and a HUD icon when applied.
        customEffects.add(new MobEffectInstance(
                effectHolder,
                durationTicks,
                amplifier,
                false,
                true,
                true
        ));

        // List.copyOf makes an unmodifiable snapshot, so the stored component does not share the
        // working list.
        PotionContents newContents = new PotionContents(
                potion,
                customColor,
                List.copyOf(customEffects),
                customName
        );

        heldStack.set(DataComponents.POTION_CONTENTS, newContents);
        syncPlayerInventory(player);

        String normalizedEffect = normalizeMinecraftId(effectText);

        source.sendSuccess(
                () -> Component.literal("Added potion effect " + normalizedEffect + " level " + level + " for " + seconds + " seconds."),
                true
        );

        return 1;
    }

    private static int executeItemAttribute(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        ItemStack heldStack = player.getMainHandItem();

        if (heldStack.isEmpty()) {
            source.sendFailure(Component.literal("You must hold an item in your main hand."));
            return 0;
        }

        String attributeText = IdentifierArgument.getId(context, "attribute").toString();
        double amount = DoubleArgumentType.getDouble(context, "amount");

        Holder<Attribute> attributeHolder = resolveAttributeHolder(source, attributeText);

        if (attributeHolder == null) {
            source.sendFailure(Component.literal("Unknown attribute: " + normalizeMinecraftId(attributeText)));
            return 0;
        }

        // Missing modifiers start from the empty set, so the new modifier can be added to any
        // stack.
        ItemAttributeModifiers currentModifiers = heldStack.get(DataComponents.ATTRIBUTE_MODIFIERS);

        if (currentModifiers == null) {
            currentModifiers = ItemAttributeModifiers.EMPTY;
        }

        // Timestamp suffix keeps each added modifier id unique
        Identifier modifierId = Identifier.parse(
                "aldatec:" + sanitizeIdentifierPath(attributeText) + "_" + System.nanoTime()
        );

        // The id above is built from sanitizeIdentifierPath, so Identifier.parse always gets a
        // valid path. For example, "minecraft:Max Health" becomes aldatec:max_health_ followed
        // by the nanoTime value. ADD_VALUE adds the amount directly, and negative amounts lower
        // the attribute.
        AttributeModifier modifier = new AttributeModifier(
                modifierId,
                amount,
                AttributeModifier.Operation.ADD_VALUE
        );

        // withModifierAdded returns a new value with the modifier appended. EquipmentSlotGroup.ANY
        // makes it count in whatever slot holds the item. Because each id is unique, repeated runs
        // stack: two runs of attack_damage 3 give +6.
        ItemAttributeModifiers newModifiers = currentModifiers.withModifierAdded(
                attributeHolder,
                modifier,
                EquipmentSlotGroup.ANY
        );

        heldStack.set(DataComponents.ATTRIBUTE_MODIFIERS, newModifiers);
        syncPlayerInventory(player);

        String normalizedAttribute = normalizeMinecraftId(attributeText);

        source.sendSuccess(
                () -> Component.literal("Added attribute " + normalizedAttribute + " with amount " + amount + "."),
                true
        );

        return 1;
    }

    /**
     * Maps a rarity word case-insensitively, so EPIC and epic both give Rarity.EPIC. Unrecognised
     * text returns null, which executeItemRarity turns into a failure.
     */
    private static Rarity parseRarity(String rarityText) {
        return switch (rarityText.toLowerCase(Locale.ROOT)) {
            case "common" -> Rarity.COMMON;
            case "uncommon" -> Rarity.UNCOMMON;
            case "rare" -> Rarity.RARE;
            case "epic" -> Rarity.EPIC;
            default -> null;
        };
    }

    /**
     * Turns typed enchantment text into a registry holder. Bare paths get the minecraft namespace,
     * the result is parsed, and the key is looked up in the server's enchantment registry from
     * registryAccess. Any failure gives null rather than an exception.
     */
    private static Holder<Enchantment> resolveEnchantmentHolder(CommandSourceStack source, String enchantmentText) {
        String normalizedEnchantment = normalizeMinecraftId(enchantmentText);

        Identifier enchantmentId;

        // Catching here means a malformed id reaches the user as the caller's Unknown enchantment
        // message.
        try {
            enchantmentId = Identifier.parse(normalizedEnchantment);
        } catch (Exception exception) {
            return null;
        }

        ResourceKey<Enchantment> enchantmentKey = ResourceKey.create(Registries.ENCHANTMENT, enchantmentId);
        // lookupOrThrow throws only if the registry itself is absent from registryAccess. A
        // missing entry only yields an empty Optional below.
        Registry<Enchantment> enchantmentLookup = source.getServer()
                .registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT);

        return enchantmentLookup.get(enchantmentKey).orElse(null);
    }

    /**
     * Same steps as resolveEnchantmentHolder, against the mob effect registry. Returns null for a
     * malformed or unknown id.
     */
    private static Holder<MobEffect> resolveMobEffectHolder(CommandSourceStack source, String effectText) {
        String normalizedEffect = normalizeMinecraftId(effectText);

        Identifier effectId;

        try {
            effectId = Identifier.parse(normalizedEffect);
        } catch (Exception exception) {
            return null;
        }

        ResourceKey<MobEffect> effectKey = ResourceKey.create(Registries.MOB_EFFECT, effectId);
        Registry<MobEffect> effectLookup = source.getServer()
                .registryAccess()
                .lookupOrThrow(Registries.MOB_EFFECT);

        return effectLookup.get(effectKey).orElse(null);
    }

    /**
     * Same steps against the attribute registry. On null, the caller prints Unknown attribute.
     */
    private static Holder<Attribute> resolveAttributeHolder(CommandSourceStack source, String attributeText) {
        String normalizedAttribute = normalizeMinecraftId(attributeText);

        Identifier attributeId;

        try {
            attributeId = Identifier.parse(normalizedAttribute);
        } catch (Exception exception) {
            return null;
        }

        ResourceKey<Attribute> attributeKey = ResourceKey.create(Registries.ATTRIBUTE, attributeId);
        Registry<Attribute> attributeLookup = source.getServer()
                .registryAccess()
                .lookupOrThrow(Registries.ATTRIBUTE);

        return attributeLookup.get(attributeKey).orElse(null);
    }

    /**
     * Returns a new ArrayList in both cases, so callers can add, set and remove freely. A stack
     * without LORE gives an empty list.
     */
    private static List<Component> getLoreLines(ItemStack stack) {
        ItemLore lore = stack.get(DataComponents.LORE);

        if (lore == null) {
            return new ArrayList<>();
        }

        return new ArrayList<>(lore.lines());
    }

    /**
     * Stores an unmodifiable copy as the LORE component, replacing the old one. An empty list
     * still stores a component.
     */
    private static void setLoreLines(ItemStack stack, List<Component> lines) {
        stack.set(DataComponents.LORE, new ItemLore(List.copyOf(lines)));
    }

    /**
     * Makes the single-color name text. The color is applied as an RGB value from the named table,
     * and bold is added on top of that style.
     */
    private static MutableComponent buildNameComponent(String name, String color, boolean bold) {
        Integer rgb = parseColorToRgb(color);
        // Falls back to white, 0xFFFFFF, for an unknown color. The current caller validates the
        // color first.
        int finalRgb = rgb == null ? 0xFFFFFF : rgb;

        MutableComponent component = Component.literal(name)
                .withStyle(style -> style.withColor(TextColor.fromRgb(finalRgb)));

        // withStyle with a formatting code merges into the existing style, so the color set above
        // is kept.
        if (bold) {
            component = component.withStyle(ChatFormatting.BOLD);
        }

        return component;
    }

    /**
     * Builds the gradient name as an empty parent component with one child per character. Each
     * child holds its own interpolated color and, when requested, bold.
     */
    private static MutableComponent buildGradientComponent(String name, String fromColor, String toColor, boolean bold) {
        Integer parsedFromRgb = parseColorToRgb(fromColor);
        Integer parsedToRgb = parseColorToRgb(toColor);

        int fromRgb = parsedFromRgb == null ? 0xFFFFFF : parsedFromRgb;
        int toRgb = parsedToRgb == null ? 0xFFFFFF : parsedToRgb;

        MutableComponent result = Component.literal("");

        // For a one-character name, the divisor name.length() - 1 would be zero and the ratio
        // 0/0.0 would be NaN. That case therefore uses the start color directly.
        if (name.length() == 1) {
            MutableComponent only = Component.literal(name)
                    .withStyle(style -> style.withColor(TextColor.fromRgb(fromRgb)));

            if (bold) {
                only = only.withStyle(ChatFormatting.BOLD);
            }

            result.append(only);
            return result;
        }

        // Color each character by its position between the two colors
        for (int index = 0; index < name.length(); index++) {
            char character = name.charAt(index);
            // The ratio runs from 0 at the first character to 1 at the last. With abc going from
            // red 0xFF5555 to blue 0x5555FF, the ratios are 0, 0.5 and 1, and the middle letter
            // gets 0xAA55AA.
            double ratio = index / (double) (name.length() - 1);
            int rgb = interpolateRgb(fromRgb, toRgb, ratio);

            // rgb is a fresh local on each pass, so each lambda captures that character's own
            // color.
            MutableComponent piece = Component.literal(String.valueOf(character))
                    .withStyle(style -> style.withColor(TextColor.fromRgb(rgb)));

            if (bold) {
                piece = piece.withStyle(ChatFormatting.BOLD);
            }

            result.append(piece);
        }

        return result;
    }

    /**
     * Linear blend per channel: red, green and blue are each unpacked from the 0xRRGGBB int, moved
     * the ratio of the way toward the target, and packed back. With a ratio in 0..1, each channel
     * stays within 0..255.
     */
    private static int interpolateRgb(int fromRgb, int toRgb, double ratio) {
        int fromRed = (fromRgb >> 16) & 0xFF;
        int fromGreen = (fromRgb >> 8) & 0xFF;
        int fromBlue = fromRgb & 0xFF;

        int toRed = (toRgb >> 16) & 0xFF;
        int toGreen = (toRgb >> 8) & 0xFF;
        int toBlue = toRgb & 0xFF;

        // Math.round takes the blended value to the nearest whole channel step. For example, 85 +
        // (255 - 85) * 0.25 = 127.5, which rounds to 128.
        int red = (int) Math.round(fromRed + ((toRed - fromRed) * ratio));
        int green = (int) Math.round(fromGreen + ((toGreen - fromGreen) * ratio));
        int blue = (int) Math.round(fromBlue + ((toBlue - fromBlue) * ratio));

        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Called after each edit of the held stack. It marks the inventory changed and has the
     * player's open menu broadcast changed slots, so the client is sent the edited stack.
     */
    private static void syncPlayerInventory(ServerPlayer player) {
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
    }

    /**
     * Runs a fixed vanilla command string as the same source, so it inherits the caller's
     * permissions and position. It then sends its own success line and returns 1, whatever the
     * inner command reported.
     */
    private static int executeVanillaCommand(
            CommandContext<CommandSourceStack> context,
            String vanillaCommand,
            String successMessage
    ) {
        CommandSourceStack source = context.getSource();

        source.getServer().getCommands().performPrefixedCommand(
                source,
                vanillaCommand
        );

        source.sendSuccess(
                () -> Component.literal(successMessage),
                true
        );

        return 1;
    }

    /**
     * Normalises the text, parses it and looks it up in the built-in item registry. A parse error
     * or an id with no item gives null, which executeGive reports as Unknown item.
     */
    private static Item resolveItem(String itemText) {
        String normalized = normalizeItemName(itemText);

        try {
            Identifier id = Identifier.parse(normalized);

            return BuiltInRegistries.ITEM.get(id)
                    .map(reference -> reference.value())
                    .orElse(null);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Delegates to normalizeMinecraftId. Item text gets no other treatment, so its case is not
     * changed.
     */
    private static String normalizeItemName(String itemText) {
        return normalizeMinecraftId(itemText);
    }

    /**
     * Adds the minecraft namespace only when the text has no colon. sharpness becomes
     * minecraft:sharpness, while anything containing a colon passes through unchanged.
     */
    private static String normalizeMinecraftId(String text) {
        if (text.contains(":")) {
            return text;
        }

        return "minecraft:" + text;
    }

    /**
     * Produces an identifier path from arbitrary text for the modifier id: lowercased, namespace
     * dropped, and each disallowed character replaced. For example, minecraft:attack_damage
     * becomes attack_damage.
     */
    private static String sanitizeIdentifierPath(String text) {
        String lower = text.toLowerCase(Locale.ROOT);

        // Only the text after the first colon is kept. So a:b:c keeps b:c, whose second colon then
        // becomes an underscore below.
        if (lower.contains(":")) {
            lower = lower.substring(lower.indexOf(":") + 1);
        }

        StringBuilder builder = new StringBuilder();

        // Replace characters not allowed in identifier paths with '_'
        for (int index = 0; index < lower.length(); index++) {
            char character = lower.charAt(index);

            boolean valid =
                    (character >= 'a' && character <= 'z')
                            || (character >= '0' && character <= '9')
                            || character == '_'
                            || character == '-'
                            || character == '.'
                            || character == '/';

            if (valid) {
                builder.append(character);
            } else {
                builder.append('_');
            }
        }

        // Text that was only a namespace, such as minecraft:, leaves nothing, so a fixed path is
        // returned instead of an empty one.
        if (builder.isEmpty()) {
            return "attribute";
        }

        return builder.toString();
    }

    /**
     * A color is valid exactly when the named table knows it, so hex codes such as #FF0000 are
     * rejected.
     */
    private static boolean isValidColor(String color) {
        return parseColorToRgb(color) != null;
    }

    /**
     * Null input returns null before the lowercase call in namedColorToRgb, which would otherwise
     * throw.
     */
    private static Integer parseColorToRgb(String color) {
        if (color == null) {
            return null;
        }

        return namedColorToRgb(color);
    }

    /**
     * Maps the sixteen chat color names, case-insensitively, to their 0xRRGGBB values. Anything
     * else returns null.
     */
    private static Integer namedColorToRgb(String color) {
        return switch (color.toLowerCase(Locale.ROOT)) {
            case "black" -> 0x000000;
            case "dark_blue" -> 0x0000AA;
            case "dark_green" -> 0x00AA00;
            case "dark_aqua" -> 0x00AAAA;
            case "dark_red" -> 0xAA0000;
            case "dark_purple" -> 0xAA00AA;
            case "gold" -> 0xFFAA00;
            case "gray" -> 0xAAAAAA;
            case "dark_gray" -> 0x555555;
            case "blue" -> 0x5555FF;
            case "green" -> 0x55FF55;
            case "aqua" -> 0x55FFFF;
            case "red" -> 0xFF5555;
            case "light_purple" -> 0xFF55FF;
            case "yellow" -> 0xFFFF55;
            case "white" -> 0xFFFFFF;
            default -> null;
        };
    }

    /**
     * Adds the candidate when its lowercase form starts with the already-lowercased input, keeping
     * the candidate's own casing in the suggestion. An empty input matches every candidate.
     */
    private static void suggestIfMatches(SuggestionsBuilder builder, String remaining, String suggestion) {
        if (suggestion.toLowerCase(Locale.ROOT).startsWith(remaining)) {
            builder.suggest(suggestion);
        }
    }
}
