// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: damage dealt by a spell, typed by the spell's school.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/**
 * Holds only the spell; Iron's Spells' damage source also carries extras such as lifesteal and
 * freeze and fire ticks.
 */
public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    protected SpellDamageSource(Entity directEntity, Entity causingEntity, AbstractSpell spell) {
        super(spell.getSchoolType().getDamageType(), directEntity, causingEntity);
        this.spell = spell;
    }

    public static SpellDamageSource source(Entity attacker, AbstractSpell spell) {
        return new SpellDamageSource(attacker, attacker, spell);
    }

    public static SpellDamageSource source(Entity projectile, Entity attacker, AbstractSpell spell) {
        return new SpellDamageSource(projectile, attacker, spell);
    }

    public AbstractSpell spell() {
        return spell;
    }
}
