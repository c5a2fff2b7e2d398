// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: how a spell is cast.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    NONE,
    INSTANT,
    LONG,
    CONTINUOUS
}
