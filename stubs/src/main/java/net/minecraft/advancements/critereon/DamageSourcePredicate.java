// Stand-in for Minecraft 1.21.1: an advancement condition on a damage source: its type's tags,
// its direct and causing entities, and whether it was direct.
package net.minecraft.advancements.critereon;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.phys.Vec3;

public record DamageSourcePredicate(List<TagPredicate<DamageType>> tags, Optional<EntityPredicate> directEntity,
                                    Optional<EntityPredicate> sourceEntity, Optional<Boolean> isDirect) {
    public boolean matches(ServerLevel level, Vec3 position, DamageSource source) {
        for (TagPredicate<DamageType> tag : tags) {
            if (!tag.matches(source.typeHolder())) {
                return false;
            }
        }
        if (directEntity.isPresent() && !directEntity.get().matches(level, position, source.getDirectEntity())) {
            return false;
        }
        if (sourceEntity.isPresent() && !sourceEntity.get().matches(level, position, source.getEntity())) {
            return false;
        }
        return isDirect.isEmpty() || isDirect.get() == (source.getDirectEntity() == source.getEntity());
    }
}
