/*
 * Reads an attribute's current value from an entity and never throws. Null arguments, a missing
 * instance, a non-finite value and any runtime failure all give the caller's fallback.
 */
package net.dorvano.attributes_for_irons_spells;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class SpellAttributeAccess {
    private SpellAttributeAccess() {
    }

    public static double value(
            final LivingEntity entity,
            final Holder<Attribute> attribute,
            final double fallback) {
        if (entity == null || attribute == null) {
            return fallback;
        }

        try {
            AttributeInstance instance = entity.getAttribute(attribute);
            if (instance == null) {
                return fallback;
            }

            double value = instance.getValue();
            // NaN and infinite values are replaced by the fallback, so callers never receive them.
            return Double.isFinite(value) ? value : fallback;
        } catch (RuntimeException exception) {
            AttributesForIronsSpells.LOGGER.debug(
                    "Skipped unavailable spell attribute", exception);
            return fallback;
        }
    }
}
