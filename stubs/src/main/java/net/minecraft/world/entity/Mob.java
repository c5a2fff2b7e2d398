// Stand-in for Minecraft 1.21.1: a mob that attacks with its attack damage and knockback.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_KNOCKBACK);
    }

    public boolean doHurtTarget(Entity target) {
        float damage = getAttribute(Attributes.ATTACK_DAMAGE) == null ? 0.0F : (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
        if (hurt && target instanceof LivingEntity living && getAttribute(Attributes.ATTACK_KNOCKBACK) != null) {
            double knockback = getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            double yaw = Math.toRadians(getYRot());
            if (knockback > 0.0) {
                // Minecraft also slows the attacker to 0.6 of its horizontal motion here and lets
                // enchantments add damage and knockback.
                living.knockback(knockback * 0.5, Math.sin(yaw), -Math.cos(yaw));
            }
        }
        return hurt;
    }
}
