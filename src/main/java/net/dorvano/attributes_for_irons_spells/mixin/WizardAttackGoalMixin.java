/*
 * After the wizard goal picks its next spell attack delay, multiplies that delay by the mob's
 * delay factor through TamedAttributeMath.spellAttackDelay and writes it back into the shadowed
 * field.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import net.minecraft.world.entity.PathfinderMob;
import net.dorvano.attributes_for_irons_spells.TamedMobAttributes;
import net.dorvano.attributes_for_irons_spells.core.TamedAttributeMath;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scales the spell attack delay chosen by resetSpellAttackTimer by the mob's spell-attack delay factor.
 */
@Mixin(value = WizardAttackGoal.class, remap = false)
public abstract class WizardAttackGoalMixin {
    @Shadow
    protected int spellAttackDelay;

    @Shadow
    @Final
    protected PathfinderMob mob;

    /**
     * Injecting at RETURN lets the goal's own delay calculation run first; the distance parameter
     * is there only to match the method signature. Example: a delay of 60 with factor 0.5 becomes
     * 30, and the result is never below 1 tick.
     */
    @Inject(method = "resetSpellAttackTimer", at = @At("RETURN"))
    private void ais$scaleTamedFamiliarSpellAttackDelay(double distanceSquared, CallbackInfo callback) {
        spellAttackDelay = TamedAttributeMath.spellAttackDelay(
                spellAttackDelay,
                TamedMobAttributes.spellAttackDelayFactor(mob)
        );
    }
}
