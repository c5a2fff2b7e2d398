// Stand-in for Minecraft 1.21.1: a condition on an entity in advancement criteria.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public interface EntityPredicate {
    boolean matches(ServerLevel level, Vec3 position, Entity entity);
}
