// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: a player's active spell cooldowns, keyed by spell id.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.HashMap;
import java.util.Map;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.server.level.ServerPlayer;

public class PlayerCooldowns {
    private final Map<String, CooldownInstance> spellCooldowns = new HashMap<>();

    /** The active cooldowns; there is no entry for a spell that is off cooldown. */
    public Map<String, CooldownInstance> getSpellCooldowns() {
        return spellCooldowns;
    }

    public void addCooldown(AbstractSpell spell, int durationTicks) {
        addCooldown(spell.getSpellId(), durationTicks, durationTicks);
    }

    /** A remaining time of 0 or less ends the cooldown instead. */
    public void addCooldown(String spellId, int cooldown, int remaining) {
        if (remaining <= 0) {
            removeCooldown(spellId);
        } else {
            spellCooldowns.put(spellId, new CooldownInstance(cooldown, remaining));
        }
    }

    public boolean removeCooldown(String spellId) {
        return spellCooldowns.remove(spellId) != null;
    }

    public boolean isOnCooldown(AbstractSpell spell) {
        return spellCooldowns.containsKey(spell.getSpellId());
    }

    /** Sends the cooldowns to the player's client; there is no network here, so nothing is sent. */
    public void syncToPlayer(ServerPlayer serverPlayer) {
    }
}
