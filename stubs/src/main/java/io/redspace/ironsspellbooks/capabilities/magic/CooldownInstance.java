// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: one running spell cooldown, its total and remaining ticks.
package io.redspace.ironsspellbooks.capabilities.magic;

public class CooldownInstance {
    private final int spellCooldown;
    private final int remaining;

    public CooldownInstance(int spellCooldown, int remaining) {
        this.spellCooldown = spellCooldown;
        this.remaining = remaining;
    }

    public int getSpellCooldown() {
        return spellCooldown;
    }

    public int getCooldownRemaining() {
        return remaining;
    }
}
