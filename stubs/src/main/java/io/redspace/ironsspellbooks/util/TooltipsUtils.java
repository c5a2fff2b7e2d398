// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the tooltip lines of spellbook spells and scrolls.
package io.redspace.ironsspellbooks.util;

import java.util.ArrayList;
import java.util.List;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.item.Scroll;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TooltipsUtils {
    /** The lines of the spell selected in a spellbook or sword. */
    public static List<Component> formatActiveSpellTooltip(ItemStack stack, SpellData spellData, CastSource castSource, LocalPlayer player) {
        AbstractSpell spell = spellData.getSpell();
        int level = spellData.getLevel();
        return lines(spell, level, player, spell.getManaCost(level), MagicManager.getEffectiveSpellCooldown(spell, player, castSource));
    }

    /** The same lines for the spell of a scroll stack, cast as a scroll. */
    public static List<Component> formatScrollTooltip(ItemStack stack, Player player) {
        SpellData spellData = Scroll.getSpell(stack);
        AbstractSpell spell = spellData.getSpell();
        int level = spellData.getLevel();
        return lines(spell, level, player, spell.getManaCost(level), MagicManager.getEffectiveSpellCooldown(spell, player, CastSource.SCROLL));
    }

    /** Title, the spell's own lines, the cast time of non-instant spells, mana cost and cooldown. */
    private static List<Component> lines(AbstractSpell spell, int level, Player player, int manaCost, int cooldown) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("spell." + spell.getSpellResource().getNamespace() + "." + spell.getSpellResource().getPath()));
        lines.addAll(spell.getUniqueInfo(level, player));
        if (spell.getCastType() != CastType.INSTANT) {
            lines.add(Component.translatable(spell.getCastType() == CastType.CONTINUOUS
                    ? "tooltip.irons_spellbooks.cast_continuous" : "tooltip.irons_spellbooks.cast_long",
                    Utils.timeFromTicks(spell.getEffectiveCastTime(level, player), 2)));
        }
        lines.add(Component.translatable("tooltip.irons_spellbooks.mana_cost", manaCost));
        lines.add(Component.translatable("tooltip.irons_spellbooks.cooldown_length_seconds", Utils.timeFromTicks(cooldown, 1)));
        return lines;
    }
}
