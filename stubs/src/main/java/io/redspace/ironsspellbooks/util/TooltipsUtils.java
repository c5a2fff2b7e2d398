// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the tooltip lines of spellbook spells and scrolls.
package io.redspace.ironsspellbooks.util;

import java.util.ArrayList;
import java.util.List;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.item.Scroll;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TooltipsUtils {
    /** Level, mana cost, cooldown and the spell's own lines for the spell selected in a spellbook or sword. */
    public static List<Component> formatActiveSpellTooltip(ItemStack stack, SpellData spellData, CastSource castSource, LocalPlayer player) {
        AbstractSpell spell = spellData.getSpell();
        int level = spellData.getLevel();
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("ui.irons_spellbooks.level", level));
        lines.add(Component.translatable("tooltip.irons_spellbooks.mana_cost", spell.getManaCost(level)));
        lines.add(Component.translatable("tooltip.irons_spellbooks.cooldown_length_seconds",
                Utils.timeFromTicks(MagicManager.getEffectiveSpellCooldown(spell, player, castSource), 1)));
        lines.addAll(spell.getUniqueInfo(level, player));
        return lines;
    }

    /** The same lines for the spell of a scroll stack, cast as a scroll. */
    public static List<Component> formatScrollTooltip(ItemStack stack, Player player) {
        SpellData spellData = Scroll.getSpell(stack);
        AbstractSpell spell = spellData.getSpell();
        int level = spellData.getLevel();
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("ui.irons_spellbooks.level", level));
        lines.add(Component.translatable("tooltip.irons_spellbooks.mana_cost", spell.getManaCost(level)));
        lines.add(Component.translatable("tooltip.irons_spellbooks.cooldown_length_seconds",
                Utils.timeFromTicks(MagicManager.getEffectiveSpellCooldown(spell, player, CastSource.SCROLL), 1)));
        lines.addAll(spell.getUniqueInfo(level, player));
        return lines;
    }
}
