/*
 * Command tests that run /ais commands as a joined player and then check both the attribute or
 * cooldown state and the exact feedback text. JUnit creates a new instance for each test method,
 * so feedback starts empty and collects messages in the order the commands ran.
 */
package net.dorvano.attributes_for_irons_spells;

import static net.dorvano.attributes_for_irons_spells.LoadedMod.setBase;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;

import org.junit.jupiter.api.Test;

class CommandJobsTest {
    static {
        LoadedMod.server();
    }

    /**
     * Message texts the commands send back, including the error for an unknown ID.
     */
    private final List<String> feedback = new ArrayList<>();

    private void type(ServerPlayer player, String command) {
        // Permission level 2 lets the player run operator-level commands. withSource swaps the
        // output for a lambda that stores each message as plain text.
        CommandSourceStack source = player.createCommandSourceStack(2).withSource(message -> feedback.add(message.getString()));
        // performPrefixedCommand accepts input with or without a leading slash, and the tests use
        // both forms.
        LoadedMod.server().getCommands().performPrefixedCommand(source, command);
    }

    @Test
    void resetPutsTheChosenBaseValuesBackToTheirDefaults() {
        ServerPlayer player = LoadedMod.join("resetter");
        AbstractSpell fireball = SpellRegistry.FIREBALL_SPELL.get();
        var spellCost = DynamicSpellAttributes.spell(fireball.getSpellResource(), SpellAttributeIds.Kind.COST).orElseThrow();
        var spellLevel = DynamicSpellAttributes.spell(fireball.getSpellResource(), SpellAttributeIds.Kind.LEVEL).orElseThrow();
        setBase(player, ModAttributes.ALL_COST, 0.25);
        setBase(player, spellCost, 0.5);
        setBase(player, spellLevel, 3.0);
        // The reset targets only the fireball's COST attribute, which returns to its default of
        // 1.0. The global ALL_COST stays at 0.25 and the fireball LEVEL stays at 3.0. Reset takes
        // spell IDs in colon form.
        type(player, "/ais reset resetter cost irons_spellbooks:fireball");
        assertEquals(List.of(0.25, 1.0, 3.0), List.of(player.getAttributeValue(ModAttributes.ALL_COST),
                player.getAttributeValue(spellCost), player.getAttributeValue(spellLevel)));
        // With no spell ID, the cost category resets the global ALL_COST, here through the @s
        // selector.
        type(player, "/ais reset @s cost");
        assertEquals(1.0, player.getAttributeValue(ModAttributes.ALL_COST));
        // Each reset reports one value for one player.
        assertEquals(List.of("Reset 1 AIS attribute base value(s) for 1 player(s)",
                "Reset 1 AIS attribute base value(s) for 1 player(s)"), feedback);
        LoadedMod.leave(player);
    }

    @Test
    void cooldownCommandChangesActiveCooldownsAndRefusesUnknownIds() {
        ServerPlayer player = LoadedMod.join("cooler");
        PlayerCooldowns cooldowns = MagicData.getPlayerMagicData(player).getPlayerCooldowns();
        AbstractSpell fireball = SpellRegistry.FIREBALL_SPELL.get();
        AbstractSpell acupuncture = SpellRegistry.ACUPUNCTURE_SPELL.get();
        cooldowns.addCooldown(fireball, 300);
        cooldowns.addCooldown(acupuncture, 100);
        // Cooldown commands take slash-form IDs (namespace/path). Multiplying the fire school by
        // 0.5 turns fireball's 300 remaining ticks into 150.
        type(player, "ais cooldown school irons_spellbooks/fire multiply 0.5");
        type(player, "ais cooldown spell irons_spellbooks/acupuncture set 0 cooler");
        type(player, "ais cooldown spell nope/nope set 0");
        // The school command reported one adjustment, so acupuncture was not touched by it. Only
        // the spell command naming it, with set 0, ends its cooldown.
        assertEquals(150, cooldowns.getSpellCooldowns().get(fireball.getSpellId()).getCooldownRemaining());
        assertFalse(cooldowns.isOnCooldown(acupuncture));
        // nope/nope is well formed but names no spell, so the command replies with the error text
        // and changes nothing.
        assertEquals(List.of("Adjusted 1 active spell cooldown(s) for 1 player(s)",
                "Adjusted 1 active spell cooldown(s) for 1 player(s)",
                "Unknown or malformed AIS cooldown ID: nope/nope"), feedback);
        LoadedMod.leave(player);
    }
}
