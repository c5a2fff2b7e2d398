// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: posted to let listeners change the level a spell is cast at.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class ModifySpellLevelEvent extends Event {
    private final AbstractSpell spell;
    private final LivingEntity entity;
    private int level;

    public ModifySpellLevelEvent(AbstractSpell spell, LivingEntity entity, int baseLevel) {
        this.spell = spell;
        this.entity = entity;
        this.level = baseLevel;
    }

    public AbstractSpell getSpell() {
        return spell;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
