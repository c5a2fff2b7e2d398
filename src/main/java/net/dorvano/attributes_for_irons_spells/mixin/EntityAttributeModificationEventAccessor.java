/*
 * Exposes the modification event's private map from entity type to attribute supplier builder
 * through a getter that Mixin generates.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityAttributeModificationEvent.class)
public interface EntityAttributeModificationEventAccessor {
    /**
     * Mixin supplies the body, which returns the field named entityAttributes.
     */
    @Accessor("entityAttributes")
    Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> ais$getEntityAttributes();
}
