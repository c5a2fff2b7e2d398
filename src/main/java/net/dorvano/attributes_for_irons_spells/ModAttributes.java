/*
 * Declares the mod's custom attributes and makes sure entities carry them. Each public holder is
 * registered through ATTRIBUTES when the class first loads, using one of five range helpers that
 * fix the default, minimum and maximum. One optional holder is registered only if
 * enableAlshanexCompatibility() runs. addPlayerAttributes handles the attribute-modification
 * event: it gives players every registered and dynamic attribute, and gives each event entity type
 * the three resistances and six vanilla combat attributes. ensureAttribute first checks both the
 * pending event builders and the default suppliers, so an attribute an entity already has is not
 * added again.
 */
package net.dorvano.attributes_for_irons_spells;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.dorvano.attributes_for_irons_spells.mixin.EntityAttributeModificationEventAccessor;

public final class ModAttributes {
    /**
     * Shared bounds for the range helpers below: levels and factors may rise to 1024, and
     * resistances may fall to -1024.
     */
    private static final double MAXIMUM_LEVEL_VALUE = 1024.0D;
    private static final double MAXIMUM_FACTOR_VALUE = 1024.0D;
    private static final double MINIMUM_RESISTANCE_VALUE = -1024.0D;

    /**
     * Every attribute below is registered in this register under the "ais" namespace. Static
     * initialisation runs the field initialisers in order, so each helper call happens after
     * ATTRIBUTES exists.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(Registries.ATTRIBUTE, "ais");

    /**
     * A global level bonus with default 0. ResolvedSpellAttributes.level reads it with a fallback
     * of 0 and passes it on as the term that applies to every spell.
     */
    public static final DeferredHolder<Attribute, Attribute> ALL =
            level("all");
    /**
     * This and the next two are the global cooldown, cast-time and cost factors. Each has a
     * default of 1, and ResolvedSpellAttributes.factor picks one of them through its switch on the
     * kind.
     */
    public static final DeferredHolder<Attribute, Attribute> ALL_COOLDOWN =
            factor("all_cooldown");
    public static final DeferredHolder<Attribute, Attribute> ALL_CAST_TIME =
            factor("all_cast_time");
    public static final DeferredHolder<Attribute, Attribute> ALL_COST =
            factor("all_cost");
    /**
     * Uses the chance range, so its value stays between 0 and 1 with a default of 0.
     */
    public static final DeferredHolder<Attribute, Attribute> KEEP_SCROLL =
            chance("keep_scroll");
    /**
     * This and the next two use the resistance range, from -1024 to 1 with a default of 0.
     * addPlayerAttributes ensures these three on every event entity type, not only on players.
     */
    public static final DeferredHolder<Attribute, Attribute> DAMAGE_RESISTANCE =
            resistance("damage_resistance");
    public static final DeferredHolder<Attribute, Attribute> RANGED_RESISTANCE =
            resistance("ranged_resistance");
    public static final DeferredHolder<Attribute, Attribute> MAGIC_RESISTANCE =
            resistance("magic_resistance");
    /**
     * The TAMED_ and SUMMON_ groups use the same helper for each matching entry. Damage resistance
     * is a factor, ranged and magic resistance are resistances, dodge is a chance, life steal uses
     * its own range, and the rest are factors.
     */
    public static final DeferredHolder<Attribute, Attribute> TAMED_DAMAGE_RESISTANCE =
            factor("tamed_damage_resistance");
    public static final DeferredHolder<Attribute, Attribute> TAMED_RANGED_RESISTANCE =
            resistance("tamed_ranged_resistance");
    public static final DeferredHolder<Attribute, Attribute> TAMED_MAGIC_RESISTANCE =
            resistance("tamed_magic_resistance");
    public static final DeferredHolder<Attribute, Attribute> TAMED_DAMAGE =
            factor("tamed_damage");
    public static final DeferredHolder<Attribute, Attribute> TAMED_SPEED =
            factor("tamed_speed");
    public static final DeferredHolder<Attribute, Attribute> TAMED_MAX_HEALTH =
            factor("tamed_max_health");
    public static final DeferredHolder<Attribute, Attribute> TAMED_BLAST_RESISTANCE =
            factor("tamed_blast_resistance");
    public static final DeferredHolder<Attribute, Attribute> TAMED_DODGE_CHANCE =
            chance("tamed_dodge_chance");
    public static final DeferredHolder<Attribute, Attribute> TAMED_ARMOR =
            factor("tamed_armor");
    public static final DeferredHolder<Attribute, Attribute> TAMED_ARMOR_TOUGHNESS =
            factor("tamed_armor_toughness");
    /**
     * Life steal is capped at 10 with a default of 0.
     */
    public static final DeferredHolder<Attribute, Attribute> TAMED_LIFE_STEAL =
            lifeSteal("tamed_life_steal");
    public static final DeferredHolder<Attribute, Attribute> TAMED_ATTACK_SPEED =
            factor("tamed_attack_speed");
    public static final DeferredHolder<Attribute, Attribute> TAMED_ATTACK_KNOCKBACK =
            factor("tamed_attack_knockback");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_DAMAGE_RESISTANCE =
            factor("summon_damage_resistance");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_RANGED_RESISTANCE =
            resistance("summon_ranged_resistance");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_MAGIC_RESISTANCE =
            resistance("summon_magic_resistance");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_DAMAGE =
            factor("summon_damage");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_SPEED =
            factor("summon_speed");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_MAX_HEALTH =
            factor("summon_max_health");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_BLAST_RESISTANCE =
            factor("summon_blast_resistance");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_DODGE_CHANCE =
            chance("summon_dodge_chance");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_ARMOR =
            factor("summon_armor");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_ARMOR_TOUGHNESS =
            factor("summon_armor_toughness");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_LIFE_STEAL =
            lifeSteal("summon_life_steal");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_ATTACK_SPEED =
            factor("summon_attack_speed");
    public static final DeferredHolder<Attribute, Attribute> SUMMON_ATTACK_KNOCKBACK =
            factor("summon_attack_knockback");
    // Registered on demand by enableAlshanexCompatibility(); null until then.
    private static DeferredHolder<Attribute, Attribute> tamedSpellAttackDelay;

    private ModAttributes() {
    }

    /**
     * Registers the extra factor once; a second call does nothing because the field is then
     * non-null. The registration must happen while ATTRIBUTES still accepts entries.
     * addPlayerAttributes gives the attribute to players only if this ran before that event.
     */
    public static void enableAlshanexCompatibility() {
        if (tamedSpellAttackDelay == null) {
            tamedSpellAttackDelay = factor("tamed_spell_attack_delay");
        }
    }

    /**
     * Empty until enableAlshanexCompatibility() has run, so callers can test for the optional
     * attribute without seeing null.
     */
    public static Optional<DeferredHolder<Attribute, Attribute>> tamedSpellAttackDelay() {
        return Optional.ofNullable(tamedSpellAttackDelay);
    }

    /**
     * Players receive each entry of ATTRIBUTES and each dynamic spell or school holder without an
     * existence check.
     */
    public static void addPlayerAttributes(final EntityAttributeModificationEvent event) {
        ATTRIBUTES.getEntries().forEach(attribute ->
                event.add(EntityType.PLAYER, attribute));

        DynamicSpellAttributes.allHolders().forEach(attribute ->
                event.add(EntityType.PLAYER, attribute));

        // For each type the event covers, the ensureAttribute check keeps an existing entry, and
        // its base value, as it is.
        event.getTypes().forEach(entityType -> {
            ensureAttribute(event, entityType, DAMAGE_RESISTANCE);
            ensureAttribute(event, entityType, RANGED_RESISTANCE);
            ensureAttribute(event, entityType, MAGIC_RESISTANCE);

            // These vanilla attributes are added where absent, so entity.getAttribute finds an
            // instance for them on every covered type.
            ensureAttribute(event, entityType, Attributes.MOVEMENT_SPEED);
            ensureAttribute(event, entityType, Attributes.MAX_HEALTH);
            ensureAttribute(event, entityType, Attributes.ARMOR);
            ensureAttribute(event, entityType, Attributes.ARMOR_TOUGHNESS);
            ensureAttribute(event, entityType, Attributes.ATTACK_SPEED);
            ensureAttribute(event, entityType, Attributes.ATTACK_KNOCKBACK);
        });
    }

    /**
     * Decides whether the attribute is already present by looking in two places: the builder the
     * event holds for this type, read through the accessor, and the type's default supplier. Only
     * if both lack it is event.add called.
     */
    private static void ensureAttribute(
            final EntityAttributeModificationEvent event,
            final EntityType<? extends LivingEntity> entityType,
            final Holder<Attribute> attribute) {
        AttributeSupplier.Builder pendingBuilder =
                ((EntityAttributeModificationEventAccessor) event).ais$getEntityAttributes().get(entityType);

        // A type with no pending builder counts as not yet having the attribute, so the default
        // supplier is consulted next.
        boolean alreadyPresent = pendingBuilder != null &&
                pendingBuilder.hasAttribute(attribute);

        // The supplier is read only if the type has one, and only when the pending builder did not
        // already settle the question.
        if (!alreadyPresent && DefaultAttributes.hasSupplier(entityType)) {
            AttributeSupplier supplier = DefaultAttributes.getSupplier(entityType);
            alreadyPresent = supplier.hasAttribute(attribute);
        }

        if (!alreadyPresent) {
            event.add(entityType, attribute);
        }
    }

    /**
     * Level range: default 0, from 0 up to 1024.
     */
    private static DeferredHolder<Attribute, Attribute> level(final String name) {
        return register(name,
                0.0D,
                0.0D,
                MAXIMUM_LEVEL_VALUE);
    }

    /**
     * Factor range: default 1, so an unmodified value leaves things unchanged; from 0 up to 1024.
     */
    private static DeferredHolder<Attribute, Attribute> factor(final String name) {
        return register(name,
                1.0D,
                0.0D,
                MAXIMUM_FACTOR_VALUE);
    }

    /**
     * Chance range: default 0, from 0 to 1.
     */
    private static DeferredHolder<Attribute, Attribute> chance(final String name) {
        return register(name,
                0.0D,
                0.0D,
                1.0D);
    }

    /**
     * Resistance range: default 0, from -1024 up to 1.
     */
    private static DeferredHolder<Attribute, Attribute> resistance(final String name) {
        return register(name,
                0.0D,
                MINIMUM_RESISTANCE_VALUE,
                1.0D);
    }

    /**
     * Life-steal range: default 0, from 0 to 10.
     */
    private static DeferredHolder<Attribute, Attribute> lifeSteal(final String name) {
        return register(name,
                0.0D,
                0.0D,
                10.0D);
    }

    /**
     * Registers a RangedAttribute under the given name. Its description key is
     * "attribute.name.ais." plus the name; for example "all_cost" gives
     * "attribute.name.ais.all_cost".
     */
    private static DeferredHolder<Attribute, Attribute> register(
            final String name,
            final double defaultValue,
            final double minimum,
            final double maximum) {
        // The supplier runs when the register fires, not here. setSyncable(true) marks the
        // attribute's values to be sent to clients.
        return ATTRIBUTES.register(name, () ->
                new RangedAttribute(
                        "attribute.name.ais." + name,
                        defaultValue,
                        minimum,
                        maximum
                ).setSyncable(true)
        );
    }
}
