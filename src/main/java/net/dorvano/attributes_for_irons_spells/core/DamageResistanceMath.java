/*
 * Scales damage by one minus each resistance, applying the ranged and magic factors only when the
 * matching flag is set. The result is always a finite, non-negative float.
 */
package net.dorvano.attributes_for_irons_spells.core;

/**
 * Applies ranged and magic damage resistances as proportional multipliers.
 */
public final class DamageResistanceMath {
    private DamageResistanceMath() {
    }

    public static float resistedDamage(
            float damage,
            double resistance) {
        // Negative damage becomes 0 and positive infinity becomes Float.MAX_VALUE; NaN also
        // becomes 0, because NaN > 0 is false.
        double safeDamage = Float.isFinite(damage)
                ? Math.max(0.0, damage)
                : damage > 0.0f ? Float.MAX_VALUE : 0.0;
        return finiteFloat(safeDamage * resistanceFactor(resistance));
    }

    public static float resistedDamage(
            float damage,
            double rangedResistance,
            double magicResistance,
            boolean ranged,
            boolean magic) {
        double result = Float.isFinite(damage)
                ? Math.max(0.0, damage)
                : damage > 0.0f ? Float.MAX_VALUE : 0.0;
        // A hit that is both ranged and magic takes both factors: 10 damage with 0.25 ranged and
        // 0.5 magic resistance gives 10 × 0.75 × 0.5 = 3.75.
        if (ranged) {
            result *= resistanceFactor(rangedResistance);
        }
        if (magic) {
            result *= resistanceFactor(magicResistance);
        }
        return finiteFloat(result);
    }

    private static double resistanceFactor(double resistance) {
        // A non-finite resistance is ignored (factor 1), and a resistance of 1 or more gives
        // factor 0; a negative resistance raises damage above its input.
        if (!Double.isFinite(resistance)) {
            return 1.0;
        }
        return Math.max(0.0, 1.0 - resistance);
    }

    private static float finiteFloat(double value) {
        // Anything at or beyond float range saturates to Float.MAX_VALUE rather than becoming
        // infinity.
        if (!Double.isFinite(value) || value >= Float.MAX_VALUE) {
            return Float.MAX_VALUE;
        }
        return (float) Math.max(0.0, value);
    }
}
