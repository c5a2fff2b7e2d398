// Stand-in for Minecraft 1.21.1: a thrown snowball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Starts at the shooter's feet, not at eye height as in Minecraft.
 */
public class Snowball extends Projectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, LivingEntity shooter) {
        this(EntityType.SNOWBALL, level);
        setOwner(shooter);
        setPos(shooter.position().x, shooter.position().y, shooter.position().z);
    }
}
