/*
 * NeoForge event handlers that connect the attribute scaling to gameplay. A post-tick hook on the
 * server keeps each living entity synchronised. Incoming damage is processed in stages: a melee
 * dodge, the attacking companion's damage bonus, then the target's resistances. Projectile impacts
 * can be dodged before they land, and damage dealt by a companion heals it. The subscribed
 * handlers resolve the owner as the online player. The package-level overloads take that resolver
 * as a function, so owner lookup can be supplied separately from event dispatch.
 */
package net.dorvano.attributes_for_irons_spells;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.dorvano.attributes_for_irons_spells.core.DamageResistanceMath;
import net.dorvano.attributes_for_irons_spells.core.TamedAttributeMath;

public final class TamedMobEvents {
    private TamedMobEvents() {
    }

    @SubscribeEvent
    public static void synchronizeLoadedPet(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof LivingEntity living && !living.level().isClientSide()) {
            TamedMobAttributes.synchronize(living);
        }
    }

    @SubscribeEvent
    public static void adjustDamage(LivingIncomingDamageEvent event) {
        // The map only widens ServerPlayer to Player to fit the resolver's type.
        adjustDamage(event, owned -> TamedMobAttributes.onlineOwner(owned).map(player -> player));
    }

    @SubscribeEvent
    public static void dodgeProjectile(ProjectileImpactEvent event) {
        dodgeProjectile(event, owned -> TamedMobAttributes.onlineOwner(owned).map(player -> player));
    }

    /**
     * Cancels the impact itself, so a dodged projectile never reaches the damage stage. nextDouble
     * is in [0, 1), so a chance of 1.0 always dodges, and a chance of 0 skips the random draw.
     */
    static void dodgeProjectile(
            ProjectileImpactEvent event,
            Function<LivingEntity, Optional<Player>> ownerResolver
    ) {
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity target)) {
            return;
        }

        Optional<TamedMobAttributes.CombatAttributes> combat =
                TamedMobAttributes.combatAttributes(target);
        if (combat.isEmpty()) {
            return;
        }

        ownerResolver.apply(target).ifPresent(owner -> {
            double chance = TamedAttributeMath.chance(
                    owner.getAttributeValue(combat.get().dodgeChance()));
            if (chance > 0.0 && target.getRandom().nextDouble() < chance) {
                event.setCanceled(true);
            }
        });
    }

    /**
     * Each stage below takes the amount left by the previous one. Order: dodge, then the
     * attacker's bonus, then the owner-granted damage and blast resistance, then the target's own
     * resistances, then the owner-granted ranged and magic resistance.
     */
    static void adjustDamage(
            LivingIncomingDamageEvent event,
            Function<LivingEntity, Optional<Player>> ownerResolver
    ) {
        LivingEntity target = event.getEntity();
        Optional<TamedMobAttributes.CombatAttributes> targetCombat =
                TamedMobAttributes.combatAttributes(target);
        Optional<Player> targetOwner = ownerResolver.apply(target);

        // Projectile hits fail canDodge because their direct entity is the projectile;
        // dodgeProjectile handles those instead.
        if (targetOwner.isPresent() && targetCombat.isPresent() && canDodge(event)) {
            double chance = TamedAttributeMath.chance(
                    targetOwner.get().getAttributeValue(targetCombat.get().dodgeChance()));
            if (chance > 0.0 && target.getRandom().nextDouble() < chance) {
                event.setCanceled(true);
                return;
            }
        }

        float amount = event.getAmount();

        // The bonus uses the attacker's owner. It applies even when the target has no owner, for
        // example a pet hitting a wild mob.
        LivingEntity petAttacker = companionDamageDealer(event.getSource());
        if (petAttacker != null) {
            Optional<TamedMobAttributes.CombatAttributes> attackerCombat =
                    TamedMobAttributes.combatAttributes(petAttacker);
            Optional<Player> owner = ownerResolver.apply(petAttacker);
            if (owner.isPresent() && attackerCombat.isPresent()) {
                amount *= (float) TamedAttributeMath.factor(
                        owner.get().getAttributeValue(attackerCombat.get().damage()));
            }
        }

        if (targetOwner.isPresent() && targetCombat.isPresent()) {
            amount = TamedAttributeMath.resistedDamage(
                    amount,
                    targetOwner.get().getAttributeValue(targetCombat.get().damageResistance()),
                    targetOwner.get().getAttributeValue(targetCombat.get().blastResistance()),
                    event.getSource().is(DamageTypeTags.IS_EXPLOSION));
        }

        amount = DamageResistanceMath.resistedDamage(
                amount, attributeValue(target, ModAttributes.DAMAGE_RESISTANCE));
        boolean ranged = event.getSource().is(DamageTypeTags.IS_PROJECTILE);
        // Spell damage counts as magic either through its source type or through the magic damage
        // tag.
        boolean magic = event.getSource() instanceof SpellDamageSource
                || event.getSource().is(Tags.DamageTypes.IS_MAGIC);
        amount = DamageResistanceMath.resistedDamage(
                amount,
                attributeValue(target, ModAttributes.RANGED_RESISTANCE),
                attributeValue(target, ModAttributes.MAGIC_RESISTANCE),
                ranged,
                magic);

        if (targetOwner.isPresent() && targetCombat.isPresent()) {
            amount = DamageResistanceMath.resistedDamage(
                    amount,
                    targetOwner.get().getAttributeValue(targetCombat.get().rangedResistance()),
                    targetOwner.get().getAttributeValue(targetCombat.get().magicResistance()),
                    ranged,
                    magic);
        }

        event.setAmount(amount);
    }

    /**
     * Gives 0 when the entity lacks the attribute, which the resistance calls receive as no
     * resistance.
     */
    private static double attributeValue(
            LivingEntity entity, Holder<Attribute> attribute
    ) {
        AttributeInstance instance = entity.getAttribute(attribute);
        return instance == null ? 0.0 : instance.getValue();
    }

    @SubscribeEvent
    public static void applyLifeSteal(LivingDamageEvent.Post event) {
        applyLifeSteal(event, owned -> TamedMobAttributes.onlineOwner(owned).map(player -> player));
    }

    /**
     * Uses the damage after reductions. It skips a pet that hurt itself and a pet that is no
     * longer alive.
     */
    static void applyLifeSteal(
            LivingDamageEvent.Post event,
            Function<LivingEntity, Optional<Player>> ownerResolver
    ) {
        LivingEntity pet = companionDamageDealer(event.getSource());
        if (pet == null || pet == event.getEntity() || !pet.isAlive()) {
            return;
        }

        Optional<TamedMobAttributes.CombatAttributes> combat =
                TamedMobAttributes.combatAttributes(pet);
        if (combat.isEmpty()) {
            return;
        }

        ownerResolver.apply(pet).ifPresent(owner -> {
            float healing = TamedAttributeMath.lifeSteal(
                    event.getNewDamage(),
                    owner.getAttributeValue(combat.get().lifeSteal()));
            if (healing > 0.0F) {
                pet.heal(healing);
            }
        });
    }

    /**
     * Allows a dodge only when the direct attacker is a living entity that is also the causing
     * entity, which is the case for melee hits.
     */
    private static boolean canDodge(LivingIncomingDamageEvent event) {
        Entity direct = event.getSource().getDirectEntity();
        return direct instanceof LivingEntity && direct == event.getSource().getEntity();
    }

    /**
     * Checks in order the direct entity, the owner of a projectile, and then the causing entity.
     * It returns the first one that has a combat scope, or null when none does.
     */
    private static LivingEntity companionDamageDealer(DamageSource source) {
        Entity direct = source.getDirectEntity();
        if (direct instanceof LivingEntity living
                && TamedMobAttributes.combatAttributes(living).isPresent()) {
            return living;
        }
        if (direct instanceof Projectile projectile
                && projectile.getOwner() instanceof LivingEntity owner
                && TamedMobAttributes.combatAttributes(owner).isPresent()) {
            return owner;
        }

        Entity causing = source.getEntity();
        return causing instanceof LivingEntity living
                && TamedMobAttributes.combatAttributes(living).isPresent()
                ? living
                : null;
    }
}
