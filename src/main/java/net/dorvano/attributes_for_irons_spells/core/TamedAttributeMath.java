/*
 * Turns companion mob attribute values into game quantities. factor maps non-finite values to 1
 * and negatives to 0, and chance clamps to 0..1, with non-finite values giving 0. The interval,
 * delay, damage and life steal helpers apply factor and saturate at the int or float maximum.
 */
package net.dorvano.attributes_for_irons_spells.core;

public final class TamedAttributeMath {
    private TamedAttributeMath() {
    }

    public static double factor(double value) {
        if (!Double.isFinite(value)) {
            return 1.0;
        }
        return Math.max(0.0, value);
    }

    public static double chance(double value) {
        if (!Double.isFinite(value)) {
            return 0.0;
        }
        return Math.clamp(value, 0.0, 1.0);
    }

    /**
     * Gives the offset from the neutral factor, so 1.5 becomes 0.5 and 0 becomes -1.
     */
    public static double modifierAmount(double factor) {
        return factor(factor) - 1.0;
    }

    /**
     * Speed divides the interval: vanilla 20 at factor 2 gives 10, and at 0.3 gives round(66.67) =
     * 67. Results never drop below 1, and factor 0 returns Integer.MAX_VALUE.
     */
    public static int attackInterval(int vanillaInterval, double speedFactor) {
        double factor = factor(speedFactor);
        if (factor == 0.0) {
            return Integer.MAX_VALUE;
        }
        double interval = Math.max(1.0, Math.round(Math.max(1, vanillaInterval) / factor));
        return interval >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) interval;
    }

    /**
     * Unlike attackInterval, the factor multiplies here: a delay of 40 at factor 0.5 gives 20, and
     * the result stays at least 1.
     */
    public static int spellAttackDelay(int vanillaDelay, double delayFactor) {
        double interval = Math.max(1, vanillaDelay) * factor(delayFactor);
        return !Double.isFinite(interval) || interval >= Integer.MAX_VALUE
                ? Integer.MAX_VALUE
                : Math.max(1, (int) Math.round(interval));
    }

    public static float resistedDamage(float damage, double resistance, double blastResistance, boolean explosion) {
        // The blast factor applies only to explosions: 10 damage with resistance 0.8 and blast
        // resistance 0.5 gives 4 on an explosion and 8 otherwise.
        double multiplier = factor(resistance) * (explosion ? factor(blastResistance) : 1.0);
        return finiteFloat(Math.max(0.0, damage) * multiplier);
    }

    public static float lifeSteal(float actualDamage, double lifeStealProportion) {
        return finiteFloat(Math.max(0.0, actualDamage) * factor(lifeStealProportion));
    }

    private static float finiteFloat(double value) {
        if (!Double.isFinite(value)) {
            return Float.MAX_VALUE;
        }
        return (float) Math.min(value, Float.MAX_VALUE);
    }
}
