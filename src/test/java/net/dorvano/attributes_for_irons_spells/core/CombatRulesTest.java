/*
 * Unit tests of the resistance and tamed-pet math, run without a game. They pin the edge handling:
 * non-finite resistances and factors fall back to neutral values, negative damage and factors
 * clamp to zero, and results saturate at the type's maximum instead of overflowing.
 */
package net.dorvano.attributes_for_irons_spells.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CombatRulesTest {
    @Test
    void resistanceReducesBlocksAmplifiesAndIgnoresNonFiniteValues() {
        // Damage is multiplied by 1 − resistance. For 10 damage: 0.25 gives 7.5, 3.0 clamps to 0,
        // and −2 gives 10 × 3 = 30. An infinite hit counts as Float.MAX_VALUE before halving, and
        // MAX_VALUE × 1025 stays at MAX_VALUE.
        assertEquals(7.5F, DamageResistanceMath.resistedDamage(10.0F, 0.25));
        assertEquals(0.0F, DamageResistanceMath.resistedDamage(10.0F, 3.0));
        assertEquals(30.0F, DamageResistanceMath.resistedDamage(10.0F, -2.0));
        assertEquals(10.0F, DamageResistanceMath.resistedDamage(10.0F, Double.NaN));
        assertEquals(0.0F, DamageResistanceMath.resistedDamage(-10.0F, 0.5));
        assertEquals(Float.MAX_VALUE / 2.0F, DamageResistanceMath.resistedDamage(Float.POSITIVE_INFINITY, 0.5));
        assertEquals(Float.MAX_VALUE, DamageResistanceMath.resistedDamage(Float.MAX_VALUE, -1024.0));
    }

    @Test
    void rangedAndMagicResistancesApplyOnlyToTheirKindAndMultiply() {
        // The first resistance (0.25) applies only when the first flag is set, and the second
        // (0.5) only with the second flag. Both together multiply: 10 × 0.75 × 0.5 = 3.75.
        assertEquals(3.75F, DamageResistanceMath.resistedDamage(10.0F, 0.25, 0.5, true, true));
        assertEquals(7.5F, DamageResistanceMath.resistedDamage(10.0F, 0.25, 0.5, true, false));
        assertEquals(5.0F, DamageResistanceMath.resistedDamage(10.0F, 0.25, 0.5, false, true));
        assertEquals(10.0F, DamageResistanceMath.resistedDamage(10.0F, 0.25, 0.5, false, false));
    }

    @Test
    void ownerFactorsAndChancesAreSanitized() {
        // factor maps NaN to 1 and negatives to 0. chance maps infinity to 0 and 4 to 1.
        // modifierAmount is factor − 1, never below −1: 1.5 gives 0.5, and −2 gives −1.
        assertEquals(1.0, TamedAttributeMath.factor(Double.NaN));
        assertEquals(0.0, TamedAttributeMath.factor(-3.0));
        assertEquals(0.0, TamedAttributeMath.chance(Double.POSITIVE_INFINITY));
        assertEquals(1.0, TamedAttributeMath.chance(4.0));
        assertEquals(0.5, TamedAttributeMath.modifierAmount(1.5));
        assertEquals(-1.0, TamedAttributeMath.modifierAmount(-2.0));
    }

    @Test
    void attackIntervalShrinksWithSpeedAndSpellDelayGrowsWithItsFactor() {
        // attackInterval divides the base by speed (20 / 2 = 10). Speed 0 gives Integer.MAX_VALUE,
        // and a huge speed still gives at least 1. spellAttackDelay multiplies (40 × 0.5 = 20),
        // with a floor of 1 and saturation at the top.
        assertEquals(10, TamedAttributeMath.attackInterval(20, 2.0));
        assertEquals(Integer.MAX_VALUE, TamedAttributeMath.attackInterval(20, 0.0));
        assertEquals(1, TamedAttributeMath.attackInterval(20, 1000.0));
        assertEquals(20, TamedAttributeMath.spellAttackDelay(40, 0.5));
        assertEquals(1, TamedAttributeMath.spellAttackDelay(40, 0.0));
        assertEquals(Integer.MAX_VALUE, TamedAttributeMath.spellAttackDelay(40, 1.0E300));
    }

    @Test
    void ownerResistanceMultipliesAndBlastResistanceOnlyHitsExplosions() {
        // Blast resistance applies only to explosions: 10 × 0.5 × 0.5 = 2.5, otherwise 5. Life
        // steal is damage × fraction (8 × 0.25 = 2) and never negative.
        assertEquals(2.5F, TamedAttributeMath.resistedDamage(10.0F, 0.5, 0.5, true));
        assertEquals(5.0F, TamedAttributeMath.resistedDamage(10.0F, 0.5, 0.5, false));
        assertEquals(0.0F, TamedAttributeMath.resistedDamage(-10.0F, 2.0, 2.0, true));
        assertEquals(2.0F, TamedAttributeMath.lifeSteal(8.0F, 0.25));
        assertEquals(0.0F, TamedAttributeMath.lifeSteal(-8.0F, 0.25));
    }
}
