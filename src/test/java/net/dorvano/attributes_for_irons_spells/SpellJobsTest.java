/*
 * End-to-end tests of spell behaviour: cast level, innate spells on the client, mana
 * affordability, scroll use, and the values shown in tooltips and the spell wheel. Each test
 * either joins a server player or builds a LocalPlayer in a new ClientLevel, sets attribute bases,
 * and then calls Iron's Spells code directly to see the mod's effect through it. Client tests
 * assign the shared Minecraft instance's level and player, and these stay set after the test ends.
 */
package net.dorvano.attributes_for_irons_spells;

import static net.dorvano.attributes_for_irons_spells.LoadedMod.setBase;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import io.redspace.ironsspellbooks.util.TooltipsUtils;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;

import org.junit.jupiter.api.Test;

class SpellJobsTest {
    static {
        LoadedMod.server();
    }

    /**
     * Static initialisers run in textual order, so these registry lookups happen after the static
     * block has loaded the mod.
     */
    private static final AbstractSpell FIREBALL = SpellRegistry.FIREBALL_SPELL.get();
    private static final AbstractSpell ACUPUNCTURE = SpellRegistry.ACUPUNCTURE_SPELL.get();

    /**
     * Looks up the per-spell LEVEL attribute registered for the spell's resource ID. orElseThrow
     * fails the test if none was registered.
     */
    private static AttributeInstance spellLevel(net.minecraft.world.entity.LivingEntity entity, AbstractSpell spell) {
        return entity.getAttribute(DynamicSpellAttributes.spell(spell.getSpellResource(), SpellAttributeIds.Kind.LEVEL).orElseThrow());
    }

    @Test
    void castLevelIsRaisedByGlobalSchoolAndSpellLevelsUpToTheMaximum() {
        ServerPlayer player = LoadedMod.join("levels");
        // With no bonuses, base level 1 stays 1. ALL at 2.0 gives 2.
        assertEquals(1, ACUPUNCTURE.getLevelFor(1, player));
        setBase(player, ModAttributes.ALL, 2.0);
        assertEquals(2, ACUPUNCTURE.getLevelFor(1, player));
        // The school LEVEL at 3.0 gives 3, not 1 + 2 + 3, so the highest value wins, as
        // resolveEffectiveLevel in SpellRulesTest shows.
        setBase(player, DynamicSpellAttributes.school(ACUPUNCTURE.getSchoolType().getId(), SpellAttributeIds.Kind.LEVEL)
                .orElseThrow(), 3.0);
        assertEquals(3, ACUPUNCTURE.getLevelFor(1, player));
        // A spell LEVEL of 1000 is capped at the spell's maximum level.
        spellLevel(player, ACUPUNCTURE).setBaseValue(1000.0);
        assertEquals(ACUPUNCTURE.getMaxLevel(), ACUPUNCTURE.getLevelFor(1, player));
        LoadedMod.leave(player);
    }

    @Test
    void innateSpellsAreSelectableAndTheClientRebuildsOnlyForItsOwnPlayer() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(minecraft.level, UUID.randomUUID(), "local");
        ClientMagicData.updateSpellSelectionManager();
        // A fresh client player with no spell attributes has no selectable spells.
        assertTrue(ClientMagicData.getSpellSelectionManager().getAllSpells().isEmpty());

        ServerPlayer server = LoadedMod.join("innate");
        // Sets the server player's fireball LEVEL to 2.0 and sends that attribute instance to the
        // client under the local player's ID. The packet makes the client rebuild its selection
        // manager.
        spellLevel(server, FIREBALL).setBaseValue(2.0);
        minecraft.getConnection().handleUpdateAttributes(new ClientboundUpdateAttributesPacket(
                minecraft.player.getId(), List.of(spellLevel(server, FIREBALL))));
        SpellSelectionManager rebuilt = ClientMagicData.getSpellSelectionManager();
        SpellSelectionManager.SelectionOption option = rebuilt.getAllSpells().getFirst();
        // The rebuilt manager offers fireball at level 2 in the slot named ais_innate.
        assertEquals(List.of("ais_innate", FIREBALL, 2), List.of(option.slot(), option.spellData().getSpell(),
                option.spellData().getLevel()));

        // An attribute packet for another entity leaves the same manager instance in place, so
        // only the local player's updates cause a rebuild.
        var cow = EntityType.COW.create(minecraft.level);
        minecraft.getConnection().handleUpdateAttributes(new ClientboundUpdateAttributesPacket(
                cow.getId(), List.of(spellLevel(server, FIREBALL))));
        assertSame(rebuilt, ClientMagicData.getSpellSelectionManager());
        LoadedMod.leave(server);
    }

    @Test
    void affordabilityCheckUsesTheScaledManaCost() {
        ServerPlayer player = LoadedMod.join("caster");
        MagicData magic = MagicData.getPlayerMagicData(player);
        // Mana is set to 0.75 of the level-1 cost, which is not enough.
        magic.setMana(FIREBALL.getManaCost(1) * 0.75F);
        assertFalse(FIREBALL.canBeCastedBy(1, CastSource.SPELLBOOK, magic, player).isSuccess());
        setBase(player, ModAttributes.ALL_COST, 0.5);
        // With ALL_COST at 0.5 the required mana drops to 0.5 × cost, which is below 0.75 × cost,
        // so the check now passes.
        assertTrue(FIREBALL.canBeCastedBy(1, CastSource.SPELLBOOK, magic, player).isSuccess());
        LoadedMod.leave(player);
    }

    @Test
    void keepScrollChanceDecidesWhetherTheScrollIsUsedUp() {
        ServerPlayer player = LoadedMod.join("reader");
        Scroll scroll = new Scroll();
        ItemStack stack = new ItemStack(scroll, 2);
        // At KEEP_SCROLL 1.0 the stack stays at 2. At 0.0 one scroll is used. Only these two ends
        // are tested, so each outcome is fixed.
        setBase(player, ModAttributes.KEEP_SCROLL, 1.0);
        scroll.removeScrollAfterCast(player, stack);
        assertEquals(2, stack.getCount());
        setBase(player, ModAttributes.KEEP_SCROLL, 0.0);
        scroll.removeScrollAfterCast(player, stack);
        assertEquals(1, stack.getCount());
        LoadedMod.leave(player);
    }

    @Test
    void tooltipsAndTheWheelShowEffectiveCostCooldownAndCastTime() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(minecraft.level, UUID.randomUUID(), "viewer");
        minecraft.player = player;
        setBase(player, ModAttributes.ALL_COST, 0.5);
        setBase(player, ModAttributes.ALL_COOLDOWN, 0.5);
        // Expected strings use the same translation keys and Math.round as the tooltips, applied
        // to the unscaled values × 0.5. The cooldown is taken for the scroll cast source.
        String halfMana = Component.translatable("tooltip.irons_spellbooks.mana_cost",
                Math.round(FIREBALL.getManaCost(1) * 0.5)).getString();
        String halfCooldown = Utils.timeFromTicks(Math.round(
                MagicManager.getEffectiveSpellCooldown(FIREBALL, player, CastSource.SCROLL) * 0.5), 1);

        ItemStack scroll = new ItemStack(new Scroll(), 1);
        Scroll.setSpell(scroll, new SpellData(FIREBALL, 1));
        // Both the scroll tooltip and the active-spell tooltip must contain the halved mana line.
        // They must also contain a line that starts with the cooldown key and includes the halved
        // time.
        for (List<Component> tooltip : List.of(TooltipsUtils.formatScrollTooltip(scroll, player),
                TooltipsUtils.formatActiveSpellTooltip(scroll, new SpellData(FIREBALL, 1), CastSource.SCROLL, player))) {
            List<String> lines = tooltip.stream().map(Component::getString).toList();
            assertTrue(lines.contains(halfMana), lines::toString);
            assertTrue(lines.stream().anyMatch(line -> line.startsWith("tooltip.irons_spellbooks.cooldown")
                    && line.contains(halfCooldown)), lines::toString);
        }

        for (AbstractSpell spell : List.of(FIREBALL, ACUPUNCTURE)) {
            // Each pass gives the player level 1 in the spell under test and 0 in the other, then
            // rebuilds the selection so the wheel draws that spell.
            spellLevel(player, FIREBALL).setBaseValue(spell == FIREBALL ? 1.0 : 0.0);
            spellLevel(player, ACUPUNCTURE).setBaseValue(spell == ACUPUNCTURE ? 1.0 : 0.0);
            ClientMagicData.updateSpellSelectionManager();
            GuiGraphics graphics = new GuiGraphics();
            new SpellWheelOverlay().render(graphics, DeltaTracker.ZERO);
            List<String> drawn = graphics.getDrawnStrings();
            // The wheel must show the halved mana cost and every unique info line of the spell. It
            // must show a cast-time line for fireball and none for acupuncture.
            assertTrue(drawn.contains(Component.translatable("ui.irons_spellbooks.mana_cost",
                    Math.round(spell.getManaCost(1) * 0.5)).getString()), drawn::toString);
            assertTrue(drawn.containsAll(spell.getUniqueInfo(1, player).stream().map(Component::getString).toList()));
            assertEquals(spell == FIREBALL, drawn.contains(Component.translatable("tooltip.irons_spellbooks.cast_long",
                    Utils.timeFromTicks(spell.getEffectiveCastTime(1, player), 2)).getString()), drawn::toString);
        }
    }
}
