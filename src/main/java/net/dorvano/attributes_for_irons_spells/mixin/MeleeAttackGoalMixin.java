/*
 * Replaces the literal 20 in the melee goal's cooldown reset with an interval divided by the mob's
 * attack speed factor, using TamedAttributeMath.attackInterval.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.dorvano.attributes_for_irons_spells.TamedMobAttributes;
import net.dorvano.attributes_for_irons_spells.core.TamedAttributeMath;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Scales the 20-tick melee attack cooldown by the mob's companion attack-speed factor.
 */
@Mixin(MeleeAttackGoal.class)
public abstract class MeleeAttackGoalMixin {
    /**
     * Shadowed so the handler can read the goal's own mob and look up its factor.
     */
    @Shadow
    @Final
    protected PathfinderMob mob;

    /**
     * Every int constant 20 in resetAttackCooldown is replaced: factor 2 gives 10 ticks, and
     * factor 0 gives Integer.MAX_VALUE.
     */
    @ModifyConstant(method = "resetAttackCooldown", constant = @Constant(intValue = 20))
    private int ais$scaleCompanionAttackInterval(int vanillaInterval) {
        return TamedAttributeMath.attackInterval(vanillaInterval, TamedMobAttributes.attackSpeedFactor(mob));
    }
}
