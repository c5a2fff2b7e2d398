/*
 * Unit tests of the pure spell rules: level resolution, factor composition, whole-value scaling,
 * cooldown edits, the attribute and slash ID formats, spell damage tag matching and reset
 * categories. Each test checks normal results together with the non-finite, negative, empty and
 * overflowing inputs.
 */
package net.dorvano.attributes_for_irons_spells.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class SpellRulesTest {
    @Test
    void effectiveLevelIsTheHighestFlooredLevelCappedAtTheMaximum() {
        // Base 2 with bonuses 3.7, 1.0 and 0.0 gives floor(3.7) = 3, the highest, under the max of
        // 5. A bonus of 1e12 caps at 5. NaN, negative and −∞ bonuses leave level 0 for base −4,
        // and a maximum of 0 caps everything at 0.
        assertEquals(3, SpellAttributeMath.resolveEffectiveLevel(2, 3.7, 1.0, 0.0, 5));
        assertEquals(5, SpellAttributeMath.resolveEffectiveLevel(1, 0.0, 0.0, 1.0E12, 5));
        assertEquals(0, SpellAttributeMath.resolveEffectiveLevel(-4, Double.NaN, -2.0, Double.NEGATIVE_INFINITY, 5));
        assertEquals(0, SpellAttributeMath.resolveEffectiveLevel(3, 4.0, 4.0, 4.0, 0));
    }

    @Test
    void factorsMultiplyWithNonFiniteNeutralNegativeZeroAndSaturation() {
        // Factors multiply (0.5³ = 0.125). NaN and infinity count as 1, a negative factor makes
        // the product 0, and overflow stops at Double.MAX_VALUE.
        assertEquals(0.125, SpellAttributeMath.composeFactor(0.5, 0.5, 0.5));
        assertEquals(0.5, SpellAttributeMath.composeFactor(Double.NaN, 0.5, Double.POSITIVE_INFINITY));
        assertEquals(0.0, SpellAttributeMath.composeFactor(2.0, -1.0, 2.0));
        assertEquals(Double.MAX_VALUE, SpellAttributeMath.composeFactor(Double.MAX_VALUE, 2.0, 2.0));
    }

    @Test
    void wholeValuesRoundAndSaturate() {
        // 50 × 0.75 = 37.5 rounds to 38. A negative value gives 0, a NaN factor leaves the value
        // unchanged, and overflow saturates at Integer.MAX_VALUE.
        assertEquals(38, SpellAttributeMath.scaleWholeValue(50, 0.75));
        assertEquals(0, SpellAttributeMath.scaleWholeValue(-5, 2.0));
        assertEquals(50, SpellAttributeMath.scaleWholeValue(50, Double.NaN));
        assertEquals(Integer.MAX_VALUE, SpellAttributeMath.scaleWholeValue(Integer.MAX_VALUE, 3.0));
    }

    @Test
    void cooldownTicksFollowTheOperation() {
        // ADD and SET take seconds at 20 ticks each: 10 + 1.5 × 20 = 40, and 3 × 20 = 60. MULTIPLY
        // scales ticks directly: 40 × 0.5 = 20. Results floor at 0, a null operation returns the
        // ticks unchanged, and 1e300 saturates.
        assertEquals(40, CooldownAdjustment.adjustTicks(10, CooldownAdjustment.Operation.ADD, 1.5));
        assertEquals(60, CooldownAdjustment.adjustTicks(10, CooldownAdjustment.Operation.SET, 3.0));
        assertEquals(20, CooldownAdjustment.adjustTicks(40, CooldownAdjustment.Operation.MULTIPLY, 0.5));
        assertEquals(0, CooldownAdjustment.adjustTicks(40, CooldownAdjustment.Operation.ADD, -5.0));
        assertEquals(0, CooldownAdjustment.adjustTicks(-7, CooldownAdjustment.Operation.MULTIPLY, Double.NaN));
        assertEquals(40, CooldownAdjustment.adjustTicks(40, null, 2.0));
        assertEquals(Integer.MAX_VALUE, CooldownAdjustment.adjustTicks(40, CooldownAdjustment.Operation.SET, 1.0E300));
    }

    @Test
    void attributeIdsNameScopeKindNamespaceAndPath() {
        // IDs join scope and kind, namespace and path with slashes. Paths that are empty, have an
        // empty or '..' segment, or contain uppercase are refused, as is a namespace containing
        // ':'.
        assertEquals("spell_cooldown/ns/fire", SpellAttributeIds.spell("ns", "fire", SpellAttributeIds.Kind.COOLDOWN));
        assertEquals("school/ns/a/b", SpellAttributeIds.school("ns", "a/b", SpellAttributeIds.Kind.LEVEL));
        for (String path : List.of("", "/a", "a/", "a//b", "..", "../a", "a/..", "a/../b", "Fire")) {
            assertThrows(IllegalArgumentException.class,
                    () -> SpellAttributeIds.spell("ns", path, SpellAttributeIds.Kind.COST), path);
        }
        assertThrows(IllegalArgumentException.class, () -> SpellAttributeIds.school("n:s", "fire", SpellAttributeIds.Kind.COST));
    }

    @Test
    void slashIdsSplitAtTheFirstSlash() {
        // parse splits only at the first slash, so a/b/c gives namespace a and path b/c. Null, no
        // slash, an empty side, uppercase or a space give empty.
        assertEquals(Optional.of(new SlashResourceId.Parts("a", "b/c")), SlashResourceId.parse("a/b/c"));
        for (String raw : Arrays.asList(null, "ab", "/b", "a/", "A/b", "a/b c")) {
            assertEquals(Optional.empty(), SlashResourceId.parse(raw), raw);
        }
        assertEquals("ns/path", SlashResourceId.format("ns", "path"));
    }

    @Test
    void spellDamageTagsMatchOnlyTheExactSpell() {
        // A tag matches only if its namespace equals the spell's and its path is exactly "spell/"
        // followed by the spell's path. Prefixes, other namespaces, an empty spell path and
        // "spells/" do not match.
        assertTrue(SpellDamageTags.matches("ns", "fire", "ns", "spell/fire"));
        assertFalse(SpellDamageTags.matches("ns", "fire", "ns", "spell/fireball"));
        assertFalse(SpellDamageTags.matches("ns", "fireball", "ns", "spell/fire"));
        assertFalse(SpellDamageTags.matches("ns", "fire", "other", "spell/fire"));
        assertFalse(SpellDamageTags.matches("ns", "", "ns", "spell/"));
        assertFalse(SpellDamageTags.matches("ns", "fire", "ns", "spells/fire"));
    }

    @Test
    void resetCategoriesSelectTheirDynamicAttributes() {
        // The first argument is true for per-spell attributes and false for school ones. SPELL
        // selects spell LEVEL attributes, SCHOOL selects school LEVEL attributes, and CAST_TIME
        // selects only that kind. ALL matches every kind, and KEEP_SCROLL matches none.
        assertTrue(ResetCategory.SPELL.matchesDynamic(true, SpellAttributeIds.Kind.LEVEL));
        assertFalse(ResetCategory.SPELL.matchesDynamic(false, SpellAttributeIds.Kind.LEVEL));
        assertFalse(ResetCategory.SPELL.matchesDynamic(true, SpellAttributeIds.Kind.COST));
        assertTrue(ResetCategory.SCHOOL.matchesDynamic(false, SpellAttributeIds.Kind.LEVEL));
        assertFalse(ResetCategory.SCHOOL.matchesDynamic(true, SpellAttributeIds.Kind.LEVEL));
        assertTrue(ResetCategory.CAST_TIME.matchesDynamic(false, SpellAttributeIds.Kind.CAST_TIME));
        assertFalse(ResetCategory.CAST_TIME.matchesDynamic(true, SpellAttributeIds.Kind.COOLDOWN));
        for (SpellAttributeIds.Kind kind : SpellAttributeIds.Kind.values()) {
            assertTrue(ResetCategory.ALL.matchesDynamic(false, kind));
            assertFalse(ResetCategory.KEEP_SCROLL.matchesDynamic(true, kind));
        }
    }
}
