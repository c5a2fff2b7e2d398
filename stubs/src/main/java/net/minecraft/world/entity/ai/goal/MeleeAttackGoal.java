// Stand-in for Minecraft 1.21.1: a mob's melee attack goal, which waits 20 ticks between hits.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
    }

    protected void resetAttackCooldown() {
        ticksUntilNextAttack = 20;
    }

    protected int getTicksUntilNextAttack() {
        return ticksUntilNextAttack;
    }
}
