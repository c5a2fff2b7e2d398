/*
 * Hooks the spell class so a caster's cost and cast time factors reach two places: the mana
 * affordability test inside canBeCastedBy, and the value returned by getEffectiveCastTime. Both
 * factors come from ResolvedSpellAttributes for the casting entity. Both are applied through
 * SpellAttributeMath.scaleWholeValue, which rounds and clamps to a non-negative int.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.dorvano.attributes_for_irons_spells.ResolvedSpellAttributes;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeMath;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractSpell.class, remap = false)
public abstract class AbstractSpellMixin {
    /**
     * Replaces only the getManaCost call made inside canBeCastedBy. Mixin passes that method's own
     * arguments after the call's arguments, which gives the handler the player.
     */
    @Redirect(
            method = "canBeCastedBy",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;getManaCost(I)I"
            )
    )
    private int ais$applyCostFactorToAffordabilityCheck(
            AbstractSpell spell,
            int spellLevel,
            int spellbookLevel,
            CastSource castSource,
            MagicData magicData,
            Player player) {
        int originalCost = spell.getManaCost(spellLevel);
        double factor = ResolvedSpellAttributes.factor(player, spell, SpellAttributeIds.Kind.COST);
        // Example: a base cost of 50 with factor 0.8 is checked as 40, and factor 0 makes the
        // spell affordable with no mana.
        return SpellAttributeMath.scaleWholeValue(originalCost, factor);
    }

    /**
     * Runs at each return and rescales whatever cast time the method computed; cancellable must be
     * set for setReturnValue to be allowed.
     */
    @Inject(
            method = "getEffectiveCastTime",
            at = @At("RETURN"),
            cancellable = true
    )
    private void ais$applyCastTimeFactor(
            int spellLevel,
            LivingEntity entity,
            CallbackInfoReturnable<Integer> callback) {
        // The cast through Object is needed because the mixin class is not a subtype of the spell
        // class when compiled.
        double factor = ResolvedSpellAttributes.factor(
                entity,
                (AbstractSpell) (Object) this,
                SpellAttributeIds.Kind.CAST_TIME
        );
        callback.setReturnValue(SpellAttributeMath.scaleWholeValue(callback.getReturnValue(), factor));
    }
}
