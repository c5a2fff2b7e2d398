// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: marks a mob that casts spells.
package io.redspace.ironsspellbooks.api.entity;

public interface IMagicEntity {
}
