// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: an entity summoned by a spell, with its summoner.
package io.redspace.ironsspellbooks.entity.mobs;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;

import net.minecraft.world.entity.Entity;

public interface IMagicSummon {
    default Entity getSummoner() {
        return SummonManager.getOwner((Entity) this);
    }
}
