/*
 * Drives the mod's c and repair commands end to end by typing whole command lines through a
 * server's dispatcher and checking both the replies sent to the player and the state left behind:
 * item components, inventory slots, health, food and day time. loadMod initialises the mod once
 * for the class, before any server exists, and each test's fresh server is expected to carry its
 * commands. startServer gives every test a new server with an operator at permission level 4 and a
 * guest at level 0. The one-argument run, hold and complete all act as the operator. hold returns
 * the live main-hand stack, which later assertions read after other commands have changed it in
 * place.
 */
package com.aldatec.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldatec.AldaTec;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.DeathProtection;
import net.minecraft.world.item.component.ItemAttributeModifiers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandManagerTest {
    private MinecraftServer server;
    /**
     * Level 4 lets this player use both commands; the guest at level 0 sees neither, as
     * playersWithoutModeratorPermissionHaveNeitherCommand checks.
     */
    private ServerPlayer op;
    private ServerPlayer guest;

    @BeforeAll
    static void loadMod() {
        // Runs once before any test, so whatever it registers must show up in every server
        // startServer creates afterwards.
        new AldaTec().onInitialize();
    }

    @BeforeEach
    void startServer() {
        // A new server per test keeps inventories, time, dropped items and messages from leaking
        // between tests.
        server = new MinecraftServer();
        op = server.addPlayer("Op", 4);
        guest = server.addPlayer("Guest", 0);
    }

    /**
     * Runs a line as the player and gives what the player was sent.
     */
    private List<String> run(ServerPlayer player, String command) {
        // Clearing first makes the result hold only this command's replies; the returned list is
        // the player's own field, so the next run empties it again and results must be checked
        // before another run.
        player.messages.clear();
        // Parse and run failures are expected to come back as "failure:" messages to the player
        // rather than as exceptions, which is what the failure tests compare against.
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return player.messages;
    }

    private List<String> run(String command) {
        return run(op, command);
    }

    private ItemStack hold(String item) {
        // On an empty inventory the given item lands in the selected main-hand slot, so the
        // returned stack is the very object later commands modify.
        run("c give @s " + item);
        return op.getMainHandItem();
    }

    private List<String> complete(String typed) {
        // Gives the bare completion texts for the last word of the line, in the order the
        // suggestion provider offers them.
        return server.getCommands().getDispatcher().getCompletionSuggestions(typed, op.createCommandSourceStack());
    }

    @Test
    void giveAddsItemsToTheTargetsInventory() {
        assertEquals(List.of("success: Given 3 minecraft:diamond to 1 player(s)"), run("c give @s diamond 3"));
        // Bare and namespaced ids name the same item, so 3 + 2 diamonds end up as one main-hand
        // stack of 5.
        run("c give @s minecraft:diamond 2");
        assertEquals("5 minecraft:diamond", op.getMainHandItem().toString());
    }

    @Test
    void giveSpreadsMoreThanAStackOverSlotsAfterFillingTheSameItem() {
        run("c give @s diamond 60");
        // 60 sits in slot 0; the next 70 first tops slot 0 up to 64 (4 used), then puts 64 in slot
        // 1 and the last 2 in slot 2.
        run("c give @s diamond 70");
        assertEquals(64, op.getInventory().items.get(0).getCount());
        assertEquals(64, op.getInventory().items.get(1).getCount());
        assertEquals(2, op.getInventory().items.get(2).getCount());
        // With Minecraft's 36 main slots, 2200 tops slot 2 up by 62 and fills slots 3 to 35 with
        // 64 each (2112), so 2200 − 2174 = 26 diamonds are dropped.
        run("c give @s diamond 2200");
        assertEquals("[26 minecraft:diamond]", op.droppedItems.toString());
    }

    @Test
    void giveReportsSelectorsWithoutPlayers() {
        assertEquals(List.of("failure: No players matched that selector."), run("c give Nobody diamond"));
        // A separate server whose only entity is a zombie lets @e match something that is not a
        // player; its reply goes to the console source.
        MinecraftServer emptyServer = new MinecraftServer();
        emptyServer.entities.add(new Entity("Zombie"));
        emptyServer.getCommands().performPrefixedCommand(emptyServer.createCommandSourceStack(), "c give @e diamond");
        assertEquals(List.of("failure: No players matched that selector."), emptyServer.consoleMessages);
    }

    @Test
    void healRestoresHealthAndPutsOutFireForSelfAndTargets() {
        op.setHealth(3);
        op.setRemainingFireTicks(100);
        guest.setHealth(1);
        // With no target the command acts on the sender and words its reply for self: 3 health and
        // 100 fire ticks become 20 and 0. With @a both players count, giving 2.
        assertEquals(List.of("success: Healed yourself."), run("c heal"));
        assertEquals(20, op.getHealth());
        assertEquals(0, op.getRemainingFireTicks());
        assertEquals(List.of("success: Healed 2 player(s)."), run("c heal @a"));
        assertEquals(20, guest.getHealth());
    }

    @Test
    void feedFillsFoodAndSaturationForSelfAndTargets() {
        op.getFoodData().setFoodLevel(2);
        guest.getFoodData().setFoodLevel(5);
        // Food 2 goes to 20 and saturation is raised to 20 as well; naming Guest targets exactly
        // one player.
        assertEquals(List.of("success: Fed yourself."), run("c feed"));
        assertEquals(20, op.getFoodData().getFoodLevel());
        assertEquals(20.0F, op.getFoodData().getSaturationLevel());
        assertEquals(List.of("success: Fed 1 player(s)."), run("c feed Guest"));
        assertEquals(20, guest.getFoodData().getFoodLevel());
    }

    @Test
    void enchantSetsTheLevelOnTheHeldItemAndForcesGlint() {
        ItemStack sword = hold("diamond_sword");
        run("c enchant sharpness 5");
        // Enchanting again replaces the level instead of adding to it: sharpness 5 then 2 leaves
        // level 2, and the glint override is set to true.
        run("c enchant minecraft:sharpness 2");
        assertEquals("ItemEnchantments[levels={minecraft:sharpness=2}]", sword.get(DataComponents.ENCHANTMENTS).toString());
        assertTrue(sword.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
    }

    @Test
    void modifyNameSetsColorBoldAndGlint() {
        ItemStack sword = hold("diamond_sword");
        // The quoted name keeps its spaces and the glint, color and bold words follow it. gold is
        // stored as #FFAA00; a later plain name with no color falls back to white #FFFFFF and
        // drops bold.
        assertEquals(List.of("success: Modified exact held item name to Sword of Fire with color gold."),
                run("c modify name \"Sword of Fire\" glint color gold bold"));
        assertEquals("Sword of Fire{#FFAA00 bold}", sword.get(DataComponents.ITEM_NAME).toString());
        assertTrue(sword.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
        run("c modify name Plain");
        assertEquals("Plain{#FFFFFF}", sword.get(DataComponents.ITEM_NAME).toString());
    }

    @Test
    void modifyGradientColorsEachCharacterFromStartToEnd() {
        ItemStack sword = hold("diamond_sword");
        // Each character is interpolated from gold #FFAA00 to blue #5555FF. For three characters
        // the middle one sits halfway: red (255+85)/2 = 170 = AA, and green and blue both land on
        // 127.5, which appears as 0x80. A single character gets only the start color.
        assertEquals(List.of("success: Applied gradient name abc from gold to blue."), run("c modify gradient abc gold blue bold"));
        assertEquals("a{#FFAA00 bold}b{#AA8080 bold}c{#5555FF bold}", sword.get(DataComponents.ITEM_NAME).toString());
        run("c modify gradient x gold blue");
        assertEquals("x{#FFAA00}", sword.get(DataComponents.ITEM_NAME).toString());
    }

    @Test
    void colorsMustBeNamedColors() {
        hold("diamond_sword");
        // Only named colors pass; pink and hex ff0000 both fail, and none of these failures leaves
        // a name on the held item, as the final assertNull checks.
        assertEquals(List.of("failure: Invalid color: pink. Use named Minecraft colors like blue, aqua, red, gold, white, or dark_purple."),
                run("c modify name Sword color pink"));
        assertEquals(List.of("failure: Invalid start color: pink. Use named Minecraft colors only."), run("c modify gradient Sword pink RED"));
        assertEquals(List.of("failure: Invalid end color: ff0000. Use named Minecraft colors only."), run("c modify gradient Sword red ff0000"));
        assertNull(op.getMainHandItem().get(DataComponents.ITEM_NAME));
    }

    @Test
    void loreAddSetRemoveAndClear() {
        ItemStack sword = hold("diamond_sword");
        run("c lore add Forged in fire");
        assertEquals(List.of("success: Set lore line 4."), run("c lore set 4 Fourth"));
        assertEquals("ItemLore[lines=[Forged in fire{#AAAAAA}, , , Fourth{#AAAAAA}]]", sword.get(DataComponents.LORE).toString());
        run("c lore remove 1");
        assertEquals("ItemLore[lines=[, , Fourth{#AAAAAA}]]", sword.get(DataComponents.LORE).toString());
        assertEquals(List.of("failure: That lore line does not exist."), run("c lore remove 4"));
        assertEquals(List.of("failure: Integer must not be more than 256, found 257 at position 11: c lore set <--[HERE]"), run("c lore set 257 Far"));
        run("c lore clear");
        assertEquals("ItemLore[lines=[]]", sword.get(DataComponents.LORE).toString());
    }

    @Test
    void itemUnbreakableSetsAndRemovesTheComponent() {
        ItemStack sword = hold("diamond_sword");
        // true stores the Unit marker, while false removes the component instead of storing a
        // false value.
        run("c item unbreakable true");
        assertEquals(Unit.INSTANCE, sword.get(DataComponents.UNBREAKABLE));
        assertEquals(List.of("success: Set unbreakable to false."), run("c item unbreakable false"));
        assertNull(sword.get(DataComponents.UNBREAKABLE));
    }

    @Test
    void itemDeathProtectionRemovesEvenTheTotemsDefault() {
        ItemStack totem = hold("totem_of_undying");
        // A totem carries death protection by default; false removes even that, and true restores
        // the totem's own value.
        run("c item death_protection false");
        assertNull(totem.get(DataComponents.DEATH_PROTECTION));
        run("c item death_protection true");
        assertEquals(DeathProtection.TOTEM_OF_UNDYING, totem.get(DataComponents.DEATH_PROTECTION));
    }

    @Test
    void itemMaxStackSizeGlintAndRarity() {
        ItemStack diamond = hold("diamond");
        // max stack size 16 and glint false are stored as values; a false glint override stays set
        // rather than being removed.
        run("c item max_stack_size 16");
        run("c item glint false");
        // The rarity is accepted in upper case and echoed that way, while legendary is not a
        // Rarity and fails.
        assertEquals(List.of("success: Set rarity to EPIC."), run("c item rarity EPIC"));
        assertEquals(16, diamond.get(DataComponents.MAX_STACK_SIZE));
        assertFalse(diamond.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
        assertEquals(Rarity.EPIC, diamond.get(DataComponents.RARITY));
        assertEquals(List.of("failure: Invalid rarity: legendary"), run("c item rarity legendary"));
    }

    @Test
    void itemBookEnchantmentsStoresAndReplacesLevels() {
        ItemStack book = hold("enchanted_book");
        // Book enchantments go to the stored-enchantments component, never the regular one.
        // Setting unbreaking 2 after 3 replaces the level and keeps first-insertion order, mending
        // then unbreaking.
        run("c item book_enchantments mending 1");
        assertEquals(List.of("success: Added book enchantment minecraft:unbreaking 3."), run("c item book_enchantments unbreaking 3"));
        run("c item book_enchantments unbreaking 2");
        assertEquals("ItemEnchantments[levels={minecraft:mending=1, minecraft:unbreaking=2}]", book.get(DataComponents.STORED_ENCHANTMENTS).toString());
        assertNull(book.get(DataComponents.ENCHANTMENTS));
    }

    @Test
    void itemPotionEffectAndItsAliasAppendEffects() {
        ItemStack potion = hold("potion");
        // The level typed is one more than the stored amplifier, and seconds become ticks at 20
        // each: speed 2 for 30 becomes amplifier 1 and 600 ticks, regeneration 1 for 5 becomes
        // amplifier 0 and 100 ticks. effect is an alias that appends to the same list.
        assertEquals(List.of("success: Added potion effect minecraft:speed level 2 for 30 seconds."), run("c item potion_effect speed 2 30"));
        run("c item effect minecraft:regeneration 1 5");
        List<MobEffectInstance> effects = potion.get(DataComponents.POTION_CONTENTS).customEffects();
        assertEquals("minecraft:speed 600 1", effects.get(0).effect() + " " + effects.get(0).duration() + " " + effects.get(0).amplifier());
        assertEquals("minecraft:regeneration 100 0", effects.get(1).effect() + " " + effects.get(1).duration() + " " + effects.get(1).amplifier());
    }

    @Test
    void itemAttributeAddsAModifierEachTime() {
        ItemStack sword = hold("diamond_sword");
        // Each call adds a new modifier even for the same attribute and amount, so two entries
        // exist, each with an id of aldatec:attack_damage_ followed by a suffix.
        assertEquals(List.of("success: Added attribute minecraft:attack_damage with amount -2.5."), run("c item attribute attack_damage -2.5"));
        run("c item attribute minecraft:attack_damage -2.5");
        List<ItemAttributeModifiers.Entry> modifiers = sword.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers();
        assertEquals(2, modifiers.size());
        assertEquals(-2.5, modifiers.get(0).modifier().amount());
        assertTrue(modifiers.get(0).modifier().id().toString().startsWith("aldatec:attack_damage_"));
    }

    @Test
    void dayAndNightSetTheServersTime() {
        // night sets day time 13000 and day sets 1000; day's reply is checked with contains, so
        // other messages may come alongside it.
        run("c night");
        assertEquals(13000, server.getDayTime());
        assertTrue(run("c day").contains("success: Set time to day."));
        assertEquals(1000, server.getDayTime());
    }

    @Test
    void repairFixesDamagedItemsInTheChosenHands() {
        ItemStack sword = hold("diamond_sword");
        run("c give @s shield");
        // The shield from slot 1 is also put in the offhand, so both slots refer to one stack
        // whose damage the test can set and read.
        ItemStack shield = op.getInventory().offhand = op.getInventory().items.get(1);
        sword.setDamageValue(100);
        shield.setDamageValue(50);
        // offhand repairs only the shield (1 item) and main only the sword. With no argument both
        // hands count (2). Once the sword is unbreakable and the shield is already whole, all
        // repairs 0.
        assertEquals(List.of("success: Repaired 1 item(s)."), run("repair offhand"));
        assertEquals(0, shield.get(DataComponents.DAMAGE));
        assertEquals(100, sword.get(DataComponents.DAMAGE));
        run("repair main");
        assertEquals(0, sword.get(DataComponents.DAMAGE));
        sword.setDamageValue(7);
        shield.setDamageValue(8);
        assertEquals(List.of("success: Repaired 2 item(s)."), run("repair"));
        sword.setDamageValue(7);
        run("c item unbreakable true");
        assertEquals(List.of("success: Repaired 0 item(s)."), run("repair all"));
    }

    @Test
    void tabCompletesEachSuggestionProvider() {
        // Suggestions keep the form that was typed: a namespaced prefix gives minecraft:sharpness,
        // a bare one gives night_vision. The rarity prefix R still matches the lower-case rare.
        assertEquals(List.of("diamond", "diamond_sword"), complete("c give @s dia"));
        assertEquals(List.of("dark_green", "dark_gray"), complete("c modify name Sword color dark_g"));
        assertEquals(List.of("rare"), complete("c item rarity R"));
        assertEquals(List.of("minecraft:sharpness"), complete("c enchant minecraft:sha"));
        assertEquals(List.of("night_vision"), complete("c item effect night"));
        assertEquals(List.of("max_absorption", "max_health"), complete("c item attribute max_"));
    }

    @Test
    void playersWithoutModeratorPermissionHaveNeitherCommand() {
        // Without permission the guest sees no c or repair node, so parsing fails at position 0
        // and the only completion offered is time.
        assertEquals(List.of("failure: Unknown command at position 0: <--[HERE]"), run(guest, "c give @s diamond 3"));
        assertEquals(List.of("failure: Unknown command at position 0: <--[HERE]"), run(guest, "repair"));
        assertTrue(guest.getMainHandItem().isEmpty());
        assertEquals(List.of("time"), server.getCommands().getDispatcher().getCompletionSuggestions("", guest.createCommandSourceStack()));
    }

    @Test
    void selfCommandsNeedAPlayer() {
        // The server's own source is not a player, so a command acting on the sender fails and the
        // message goes to the console.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "c heal");
        assertEquals(List.of("failure: A player is required to run this command here"), server.consoleMessages);
    }

    @Test
    void heldItemCommandsNeedAnItemInTheMainHand() {
        // In a fresh server the operator's main hand is empty.
        assertEquals(List.of("failure: You must hold an item in your main hand."), run("c lore add text"));
    }

    @Test
    void unknownOrUppercaseIdsAreRejected() {
        // othermod:gem reads as an id but is not a known item.
        assertEquals(List.of("failure: Unknown item: othermod:gem"), run("c give @s othermod:gem"));
        hold("diamond_sword");
        // The id reader stops at the first uppercase letter, so here it consumes nothing and the
        // dispatcher finds S at position 10 where a space should be.
        assertEquals(List.of("failure: Expected whitespace to end one argument, but found trailing data at position 10: c enchant <--[HERE]"),
                run("c enchant Sharpness 1"));
        // A bare effect name is reported with the minecraft namespace added.
        assertEquals(List.of("failure: Unknown effect: minecraft:flying"), run("c item effect flying 1 1"));
        // After minecraft: the reader stops at A, so position 27 is where the trailing data
        // begins.
        assertEquals(List.of("failure: Expected whitespace to end one argument, but found trailing data at position 27: c item attribute minecraft:<--[HERE]"),
                run("c item attribute minecraft:Armor 1"));
    }

    @Test
    void argumentsOutOfTheirBoundsFailToParse() {
        hold("diamond_sword");
        // The enchantment level is bounded at 255, so 256 fails while parsing at position 20,
        // where the number starts, and no enchantment is applied.
        assertEquals(List.of("failure: Integer must not be more than 255, found 256 at position 20: c enchant sharpness <--[HERE]"),
                run("c enchant sharpness 256"));
        assertNull(op.getMainHandItem().get(DataComponents.ENCHANTMENTS));
    }
}
