/*
 * Turns a caster's attributes into the level and multipliers for a given spell. Each value
 * combines a global attribute with a school attribute and a spell-specific attribute, where the
 * last two come from DynamicSpellAttributes. Any lookup that is missing, or that fails at runtime,
 * falls back to the kind's default. The results are combined by SpellAttributeMath.
 */
package net.dorvano.attributes_for_irons_spells;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeMath;

public final class ResolvedSpellAttributes {
    private ResolvedSpellAttributes() {
    }

    public static int level(
            final LivingEntity caster,
            final AbstractSpell spell,
            final int existingLevel) {
        // With no spell there is nothing to resolve, so only negative input levels are corrected;
        // for example -3 becomes 0.
        if (spell == null) {
            return Math.max(0, existingLevel);
        }

        try {
            ResourceLocation spellId = spell.getSpellResource();
            ResourceLocation schoolId =
                    schoolId(spell);
            // Arguments go in a fixed order: the existing level, the global ALL bonus, the school
            // bonus, the exact-spell bonus, then the spell's max level. Each bonus falls back to 0
            // or to the kind default.
            return SpellAttributeMath.resolveEffectiveLevel(
                    existingLevel,
                    SpellAttributeAccess.value(caster, ModAttributes.ALL, 0.0D),
                    dynamicValue(caster, schoolId, SpellAttributeIds.Kind.LEVEL, false),
                    dynamicValue(caster, spellId, SpellAttributeIds.Kind.LEVEL, true),
                    spell.getMaxLevel());
        } catch (RuntimeException exception) {
            AttributesForIronsSpells.LOGGER.debug(
                    "Skipped incompatible spell level attributes", exception);
            // A runtime failure keeps the incoming level, bounded by the max level if that can be
            // read. For example, an existing level of 7 with a max of 5 gives 5.
            return clampExistingLevel(spell, existingLevel);
        }
    }

    public static double factor(
            final LivingEntity caster,
            final AbstractSpell spell,
            final SpellAttributeIds.Kind kind) {
        // LEVEL has no global multiplier, so it is rejected here, before the switch below.
        if (kind == SpellAttributeIds.Kind.LEVEL) {
            throw new IllegalArgumentException("LEVEL is not a multiplier");
        }

        // The LEVEL branch exists only so the switch expression covers every constant; the guard
        // above means it is never taken.
        Holder<Attribute> globalAttribute = switch (kind) {
            case COOLDOWN -> ModAttributes.ALL_COOLDOWN;
            case CAST_TIME -> ModAttributes.ALL_CAST_TIME;
            case COST -> ModAttributes.ALL_COST;
            case LEVEL -> throw new IllegalStateException("Handled above");
        };
        // A caster without the global attribute gets 1.0, the neutral factor.
        double global = SpellAttributeAccess.value(caster, globalAttribute, 1.0D);
        // Without a spell, the school and exact factors are fixed at 1.0 and only the global value
        // takes effect.
        if (spell == null) {
            return SpellAttributeMath.composeFactor(global, 1.0D, 1.0D);
        }

        try {
            double school = dynamicValue(
                    caster, schoolId(spell), kind, false);
            double exact = dynamicValue(
                    caster, spell.getSpellResource(), kind, true);
            return SpellAttributeMath.composeFactor(global, school, exact);
        } catch (RuntimeException exception) {
            AttributesForIronsSpells.LOGGER.debug(
                    "Skipped incompatible spell multiplier attributes", exception);
            return SpellAttributeMath.composeFactor(global, 1.0D, 1.0D);
        }
    }

    /**
     * Reads one dynamic attribute. The spell flag chooses between the spell-keyed and school-keyed
     * lookup. A null id, an unknown attribute or an unreadable value each give
     * kind.defaultValue().
     */
    private static double dynamicValue(
            final LivingEntity caster,
            final ResourceLocation id,
            final SpellAttributeIds.Kind kind,
            final boolean spell) {
        if (id == null) {
            return kind.defaultValue();
        }

        return (spell ? DynamicSpellAttributes.spell(id, kind) : DynamicSpellAttributes.school(id, kind))
                .map(attribute -> SpellAttributeAccess.value(caster, attribute, kind.defaultValue()))
                .orElse(kind.defaultValue());
    }

    private static ResourceLocation schoolId(final AbstractSpell spell) {
        SchoolType school = spell.getSchoolType();
        return school == null ? null : school.getId();
    }

    /**
     * Bounds an existing level to the range from 0 to the max level. If getMaxLevel itself throws,
     * only the lower bound of 0 is kept.
     */
    private static int clampExistingLevel(final AbstractSpell spell, final int existingLevel) {
        try {
            return Math.max(0, Math.min(existingLevel, spell.getMaxLevel()));
        } catch (RuntimeException ignored) {
            return Math.max(0, existingLevel);
        }
    }
}
