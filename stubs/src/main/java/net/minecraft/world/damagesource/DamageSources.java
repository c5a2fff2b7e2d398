// Stand-in for Minecraft 1.21.1: a level's damage sources. The game reads damage types and their
// tags from data packs; here they are kept in REGISTRY, filled by the stand-ins.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Offers only mob attacks and thrown hits; Minecraft's DamageSources has a source for each vanilla
 * damage type.
 */
public class DamageSources {
    public static final MappedRegistry<DamageType> REGISTRY = new MappedRegistry<>(Registries.DAMAGE_TYPE);
    private static final Holder<DamageType> MOB_ATTACK = register(ResourceLocation.withDefaultNamespace("mob_attack"));
    private static final Holder<DamageType> THROWN =
            register(ResourceLocation.withDefaultNamespace("thrown"), DamageTypeTags.IS_PROJECTILE);

    @SafeVarargs
    public static Holder<DamageType> register(ResourceLocation id, TagKey<DamageType>... tags) {
        Holder.Reference<DamageType> holder = REGISTRY.register(ResourceKey.create(Registries.DAMAGE_TYPE, id),
                new DamageType(), RegistrationInfo.BUILT_IN);
        holder.bindTags(List.of(tags));
        return holder;
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob);
    }

    public DamageSource thrown(Entity projectile, Entity thrower) {
        return new DamageSource(THROWN, projectile, thrower);
    }
}
