// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: its text helpers.
package io.redspace.ironsspellbooks.api.util;

import java.util.Locale;

public final class Utils {
    /** Ticks as seconds with the given decimals, e.g. 45 ticks and 2 decimals give "2.25s". */
    public static String timeFromTicks(float ticks, int decimalPlaces) {
        return String.format(Locale.ROOT, "%." + Math.max(0, decimalPlaces) + "f", ticks / 20.0F) + "s";
    }
}
