// Stand-in for Alshanex's Familiars library 1.21.1: the base of spellcasting familiars, owned through a player's UUID.
package net.alshanex.familiarslib.entity;

import java.util.UUID;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class AbstractSpellCastingPet extends PathfinderMob implements IMagicEntity {
    private UUID ownerUUID;

    protected AbstractSpellCastingPet(EntityType<? extends AbstractSpellCastingPet> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }
}
