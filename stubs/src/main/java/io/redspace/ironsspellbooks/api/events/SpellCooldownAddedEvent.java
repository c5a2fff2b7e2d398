// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: posted when a spell cooldown is put on a player.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class SpellCooldownAddedEvent extends Event {
    private final AbstractSpell spell;
    private final Player entity;

    protected SpellCooldownAddedEvent(AbstractSpell spell, Player player) {
        this.spell = spell;
        this.entity = player;
    }

    public AbstractSpell getSpell() {
        return spell;
    }

    public Player getEntity() {
        return entity;
    }

    /** Before the cooldown is stored; listeners may change its length in ticks. */
    public static class Pre extends SpellCooldownAddedEvent {
        private int effectiveCooldown;

        public Pre(int effectiveCooldown, AbstractSpell spell, Player player, CastSource castSource) {
            super(spell, player);
            this.effectiveCooldown = effectiveCooldown;
        }

        public int getEffectiveCooldown() {
            return effectiveCooldown;
        }

        public void setEffectiveCooldown(int effectiveCooldown) {
            this.effectiveCooldown = effectiveCooldown;
        }
    }
}
