/*
 * Computes the values that spell tooltips and the spell wheel display. Mana cost and cooldown are
 * scaled by the same COST and COOLDOWN factors that the cast events apply, so the shown numbers
 * follow the attributes. For non-instant spells, wheelDetails adds a cast-time line.
 */
package net.dorvano.attributes_for_irons_spells;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeMath;

public final class SpellTooltipValues {
    private SpellTooltipValues() {
    }

    public static int manaCost(final AbstractSpell spell, final int level, final Player player) {
        return SpellAttributeMath.scaleWholeValue(
                spell.getManaCost(level),
                ResolvedSpellAttributes.factor(player, spell, SpellAttributeIds.Kind.COST));
    }

    public static int cooldown(
            final AbstractSpell spell,
            final Player player,
            final CastSource source) {
        // Without a player, the spell's own base cooldown is used. ResolvedSpellAttributes then
        // receives a null caster, so every factor component falls back to its default.
        int baseCooldown = player == null
                ? spell.getSpellCooldown()
                : MagicManager.getEffectiveSpellCooldown(spell, player, source);
        return SpellAttributeMath.scaleWholeValue(
                baseCooldown,
                ResolvedSpellAttributes.factor(player, spell, SpellAttributeIds.Kind.COOLDOWN));
    }

    public static List<MutableComponent> wheelDetails(
            final AbstractSpell spell,
            final int level,
            final LivingEntity entity) {
        List<MutableComponent> original = spell.getUniqueInfo(level, entity);
        // Instant spells get the original list back, the same object, with nothing appended.
        if (spell.getCastType() == CastType.INSTANT) {
            return original;
        }

        // Copies into a new list, sized for one more entry, so the added cast-time line does not
        // alter the list returned by getUniqueInfo.
        List<MutableComponent> details = new ArrayList<>(original.size() + 1);
        details.addAll(original);
        String key = spell.getCastType() == CastType.CONTINUOUS
                ? "tooltip.irons_spellbooks.cast_continuous"
                : "tooltip.irons_spellbooks.cast_long";
        details.add(Component.translatable(key,
                Utils.timeFromTicks(spell.getEffectiveCastTime(level, entity), 2)));
        return details;
    }
}
