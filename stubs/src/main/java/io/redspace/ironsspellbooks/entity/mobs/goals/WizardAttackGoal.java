// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: a spellcasting mob's attack goal; here only its spell attack timer.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class WizardAttackGoal extends Goal {
    protected final PathfinderMob mob;
    protected final int attackIntervalMin;
    protected final int attackIntervalMax;
    protected int spellAttackDelay = -1;

    public WizardAttackGoal(IMagicEntity entity, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        this.mob = (PathfinderMob) entity;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
    }

    /** Picks the ticks until the next spell between the minimum and maximum interval. */
    protected void resetSpellAttackTimer(double distanceSquared) {
        int spread = Math.max(0, attackIntervalMax - attackIntervalMin);
        spellAttackDelay = attackIntervalMin + mob.getRandom().nextInt(spread + 1);
    }
}
