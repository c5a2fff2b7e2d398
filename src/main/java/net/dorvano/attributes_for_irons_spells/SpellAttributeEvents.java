/*
 * Handlers for spell events that apply the caster's attributes. Levels are rewritten, spells whose
 * level comes only from attributes are offered as selections, and mana cost and cooldown are
 * scaled by the COST and COOLDOWN factors from ResolvedSpellAttributes. The handlers hold no
 * shared state. Level handlers catch failures so the event continues unchanged.
 */
package net.dorvano.attributes_for_irons_spells;

import io.redspace.ironsspellbooks.api.events.ModifySpellLevelEvent;
import io.redspace.ironsspellbooks.api.events.SpellCooldownAddedEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.neoforged.bus.api.SubscribeEvent;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeMath;

public final class SpellAttributeEvents {
    private SpellAttributeEvents() {
    }

    @SubscribeEvent
    public static void modifySpellLevel(final ModifySpellLevelEvent event) {
        AbstractSpell spell = event.getSpell();
        if (spell == null) {
            return;
        }

        try {
            // The event's current level becomes the existing level to resolve. If resolution
            // throws, the level already on the event stays as it is.
            event.setLevel(ResolvedSpellAttributes.level(
                    event.getEntity(), spell, event.getLevel()));
        } catch (RuntimeException exception) {
            AttributesForIronsSpells.LOGGER.debug(
                    "Skipped level adjustment for an incompatible spell", exception);
        }
    }

    @SubscribeEvent
    public static void addInnateSpellSelections(final SpellSelectionManager.SpellSelectionEvent event) {
        // order counts only the entries actually added, so the selection indices are 0, 1, 2 and
        // so on, with no gaps for skipped spells.
        int order = 0;
        for (AbstractSpell spell : SpellRegistry.REGISTRY) {
            try {
                if (spell == null || !spell.isEnabled()) {
                    continue;
                }
                // Starting from a level of 0 means any positive result comes from attributes
                // alone.
                int level = ResolvedSpellAttributes.level(event.getEntity(), spell, 0);
                if (level > 0) {
                    // Spells granted purely by attributes get their own selection entries.
                    event.addSelectionOption(new SpellData(spell, level), "ais_innate", order++);
                }
            } catch (RuntimeException exception) {
                AttributesForIronsSpells.LOGGER.debug(
                        "Skipped incompatible innate spell selection", exception);
            }
        }
    }

    @SubscribeEvent
    public static void adjustManaCost(final SpellOnCastEvent event) {
        // This event gives a spell id string. An id that cannot be resolved becomes null, and then
        // only the global cost factor applies.
        AbstractSpell spell = safelyFindSpell(event.getSpellId());
        double factor = ResolvedSpellAttributes.factor(
                event.getEntity(), spell, SpellAttributeIds.Kind.COST);
        event.setManaCost(SpellAttributeMath.scaleWholeValue(
                event.getManaCost(), factor));
    }

    @SubscribeEvent
    public static void adjustCooldown(final SpellCooldownAddedEvent.Pre event) {
        // The cooldown event carries the spell object itself, so no registry lookup is needed
        // here.
        double factor = ResolvedSpellAttributes.factor(
                event.getEntity(), event.getSpell(), SpellAttributeIds.Kind.COOLDOWN);
        event.setEffectiveCooldown(SpellAttributeMath.scaleWholeValue(
                event.getEffectiveCooldown(), factor));
    }

    private static AbstractSpell safelyFindSpell(final String spellId) {
        // Null or blank ids return null without touching the registry.
        if (spellId == null || spellId.isBlank()) {
            return null;
        }
        try {
            // The registry's "none" spell is treated as no spell at all.
            AbstractSpell spell = SpellRegistry.getSpell(spellId);
            return spell == SpellRegistry.none() ? null : spell;
        } catch (RuntimeException exception) {
            AttributesForIronsSpells.LOGGER.debug("Could not resolve spell {}", spellId, exception);
            return null;
        }
    }
}
