// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: a school of magic, with the damage type of its spells.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class SchoolType {
    private final ResourceLocation id;
    private final Holder<DamageType> damageType;

    public SchoolType(ResourceLocation id, Holder<DamageType> damageType) {
        this.id = id;
        this.damageType = damageType;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Holder<DamageType> getDamageType() {
        return damageType;
    }
}
