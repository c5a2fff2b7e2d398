// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: posted when a spell cooldown is put on a player.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class SpellCooldownAddedEvent extends Event {
    private final AbstractSpell spell;
    private final Player entity;
    private final CastSource castSource;

    protected SpellCooldownAddedEvent(AbstractSpell spell, Player player, CastSource castSource) {
        this.spell = spell;
        this.entity = player;
        this.castSource = castSource;
    }

    public AbstractSpell getSpell() {
        return spell;
    }

    public Player getEntity() {
        return entity;
    }

    public CastSource getCastSource() {
        return castSource;
    }

    /** Before the cooldown is stored; listeners may change its length in ticks. */
    public static class Pre extends SpellCooldownAddedEvent {
        private int effectiveCooldown;

        public Pre(int effectiveCooldown, AbstractSpell spell, Player player, CastSource castSource) {
            super(spell, player, castSource);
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
