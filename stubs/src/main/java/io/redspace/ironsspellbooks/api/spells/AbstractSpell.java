// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the base of spells: mana cost, cast time, cast checks, level and damage source.
package io.redspace.ironsspellbooks.api.spells;

import java.util.List;

import io.redspace.ironsspellbooks.api.events.ModifySpellLevelEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractSpell {
    protected int baseManaCost;
    protected int manaCostPerLevel;
    protected int castTime;

    public abstract ResourceLocation getSpellResource();

    public abstract SchoolType getSchoolType();

    public abstract int getMaxLevel();

    /** Base cooldown in ticks. */
    public abstract int getSpellCooldown();

    public abstract CastType getCastType();

    /** Spell-specific tooltip lines for a level; a new list on every call. */
    public abstract List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster);

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public boolean isEnabled() {
        return true;
    }

    public int getManaCost(int level) {
        return baseManaCost + manaCostPerLevel * (level - 1);
    }

    /** Cast time in ticks, before the caster's reduction. */
    public int getCastTime(int spellLevel) {
        return castTime;
    }

    /** The cast time divided by the caster's cast time reduction (1.0 when the caster lacks it); 0 for instant spells. */
    public int getEffectiveCastTime(int spellLevel, LivingEntity entity) {
        if (getCastType() == CastType.INSTANT) {
            return 0;
        }
        AttributeInstance reduction = entity == null ? null : entity.getAttribute(AttributeRegistry.CAST_TIME_REDUCTION);
        double factor = reduction == null ? 1.0 : reduction.getValue();
        return (int) Math.round(getCastTime(spellLevel) / Math.max(0.05, factor));
    }

    /** The level the caster casts at, after ModifySpellLevelEvent listeners. */
    public int getLevelFor(int level, LivingEntity caster) {
        return NeoForge.EVENT_BUS.post(new ModifySpellLevelEvent(this, caster, level)).getLevel();
    }

    /** Fails while the spell is on cooldown, or when a mana-consuming source cannot pay the cost. */
    public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
        if (playerMagicData.getPlayerCooldowns().isOnCooldown(this)) {
            return new CastResult(CastResult.Type.FAILURE);
        }
        int manaCost = this.getManaCost(spellLevel);
        if (castSource.consumesMana() && playerMagicData.getMana() < manaCost) {
            return new CastResult(CastResult.Type.FAILURE);
        }
        return new CastResult(CastResult.Type.SUCCESS);
    }

    public SpellDamageSource getDamageSource(Entity projectile, Entity attacker) {
        return SpellDamageSource.source(projectile, attacker, this);
    }

    @Override
    public String toString() {
        return getSpellId();
    }
}
