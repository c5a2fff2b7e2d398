// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: what a spell is cast from.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    SPELLBOOK,
    SCROLL,
    SWORD;

    /** Spellbooks and imbued swords spend the caster's mana; the other sources are free. */
    public boolean consumesMana() {
        return this == SPELLBOOK || this == SWORD;
    }
}
