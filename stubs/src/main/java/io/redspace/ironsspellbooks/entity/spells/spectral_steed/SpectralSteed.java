// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the summoned spectral horse.
package io.redspace.ironsspellbooks.entity.spells.spectral_steed;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;

public class SpectralSteed extends AbstractHorse implements IMagicSummon {
    public SpectralSteed(EntityType<? extends SpectralSteed> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().add(Attributes.MAX_HEALTH, 15.0).add(Attributes.MOVEMENT_SPEED, 0.3);
    }
}
