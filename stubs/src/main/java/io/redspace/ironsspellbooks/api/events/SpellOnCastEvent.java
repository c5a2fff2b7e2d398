// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: posted when a player casts; listeners may change the mana cost or cancel.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class SpellOnCastEvent extends Event implements ICancellableEvent {
    private final Player entity;
    private final String spellId;
    private int manaCost;

    /**
     * This stub drops the spell level, school and cast source it is given; in Iron's Spells the
     * event keeps them and has getters for each.
     */
    public SpellOnCastEvent(Player player, String spellId, int spellLevel, int manaCost, SchoolType schoolType, CastSource castSource) {
        this.entity = player;
        this.spellId = spellId;
        this.manaCost = manaCost;
    }

    public Player getEntity() {
        return entity;
    }

    public String getSpellId() {
        return spellId;
    }

    public int getManaCost() {
        return manaCost;
    }

    public void setManaCost(int manaCost) {
        this.manaCost = manaCost;
    }
}
