/*
 * Decides whether a damage type tag names one exact spell. The tag must be in the spell's
 * namespace, and its path must be exactly "spell/" followed by the spell's path.
 */
package net.dorvano.attributes_for_irons_spells.core;

public final class SpellDamageTags {
    public static final String PATH_PREFIX = "spell/";

    private SpellDamageTags() {
    }

    public static boolean matches(
            String spellNamespace,
            String spellPath,
            String tagNamespace,
            String tagPath) {
        // The length check, prefix test and region comparison together match "spell/fireball" for
        // spell path "fireball" without building a new string, and reject "spell/fireball_extra".
        return spellNamespace != null
                && spellPath != null
                && !spellPath.isEmpty()
                && tagNamespace != null
                && tagPath != null
                && spellNamespace.equals(tagNamespace)
                && tagPath.length() == PATH_PREFIX.length() + spellPath.length()
                && tagPath.startsWith(PATH_PREFIX)
                && tagPath.regionMatches(PATH_PREFIX.length(), spellPath, 0, spellPath.length());
    }
}
