// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the skeleton summoned by Raise Dead.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * No AI goals or equipment here; Iron's Spells' summoned skeleton registers goals to fight for its
 * summoner.
 */
public class SummonedSkeleton extends Monster implements IMagicSummon {
    public SummonedSkeleton(EntityType<? extends SummonedSkeleton> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }
}
