/*
 * Combines spell attribute values. A level is the highest of the spellbook level and the floored
 * global, school and exact bonuses, capped by the requested maximum. A factor is the product
 * global × school × exact. Non-finite inputs become neutral (level 0, factor 1), negatives clamp
 * to 0, and products saturate at Double.MAX_VALUE instead of overflowing to infinity.
 */
package net.dorvano.attributes_for_irons_spells.core;

public final class SpellAttributeMath {
    private static final double NEUTRAL_FACTOR = 1.0;

    private SpellAttributeMath() {
    }

    public static int resolveEffectiveLevel(
            int spellbookLevel,
            double globalLevel,
            double schoolLevel,
            double exactSpellLevel,
            int requestedMaximumLevel) {
        // A non-positive maximum returns 0 whatever the bonuses are.
        if (requestedMaximumLevel <= 0) {
            return 0;
        }

        int level = Math.max(0, spellbookLevel);
        level = Math.max(level, floorValidLevel(globalLevel));
        level = Math.max(level, floorValidLevel(schoolLevel));
        level = Math.max(level, floorValidLevel(exactSpellLevel));
        // Example: spellbook 2, global 3.7, school 1 and exact 0 with maximum 5 give max(2, 3, 1,
        // 0) = 3; with a maximum of 2 the result is 2.
        return Math.min(level, requestedMaximumLevel);
    }

    public static double composeFactor(double global, double school, double exact) {
        double product = safeFactor(global);
        product = saturatingMultiply(product, safeFactor(school));
        return saturatingMultiply(product, safeFactor(exact));
    }

    /**
     * Rounds the scaled value to the nearest int. Example: 40 with factor 0.75 gives 30, a zero
     * factor gives 0, and a value of 0 or less stays 0.
     */
    public static int scaleWholeValue(int value, double factor) {
        if (value <= 0) {
            return 0;
        }
        double scaled = saturatingMultiply(value, safeFactor(factor));
        if (scaled >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, (int) Math.round(scaled));
    }

    private static int floorValidLevel(double value) {
        if (!Double.isFinite(value) || value <= 0.0) {
            return 0;
        }
        if (value >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.floor(value);
    }

    private static double safeFactor(double factor) {
        if (!Double.isFinite(factor)) {
            return NEUTRAL_FACTOR;
        }
        return Math.max(0.0, factor);
    }

    private static double saturatingMultiply(double left, double right) {
        // The zero test comes first so the division below never divides by zero. Every caller
        // passes non-negative values, so this one comparison is enough to catch overflow.
        if (left == 0.0 || right == 0.0) {
            return 0.0;
        }
        if (left > Double.MAX_VALUE / right) {
            return Double.MAX_VALUE;
        }
        return left * right;
    }
}
