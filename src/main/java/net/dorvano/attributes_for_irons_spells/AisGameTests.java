/*
 * Game tests that check the mod's attribute, damage, cooldown, command and tooltip code against
 * real entities in a live test level. Each test makes a fresh mock player and entities and sets
 * attribute base values through setFactor. It then calls into TamedMobEvents, TamedMobAttributes,
 * AisCommands or SpellTooltipValues, or posts Iron's spell events on the NeoForge bus, and asserts
 * the numbers that come back. Owner lookup for companions is passed in as a resolver function, so
 * each test decides which entity maps to which player. Several tests change a value, call
 * TamedMobAttributes.synchronize again and read the entity again, so those steps must run in that
 * order.
 */
package net.dorvano.attributes_for_irons_spells;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.tree.CommandNode;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.events.SpellCooldownAddedEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.entity.mobs.SummonedSkeleton;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.advancements.critereon.DamageSourcePredicate;
import net.minecraft.advancements.critereon.TagPredicate;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.dorvano.attributes_for_irons_spells.core.CooldownAdjustment;
import net.dorvano.attributes_for_irons_spells.core.ResetCategory;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeMath;

/**
 * Registers these static methods as game tests under the ais id. With the template prefix turned
 * off, every template = "empty" names one shared structure rather than a name prefixed with the
 * class.
 */
@GameTestHolder("ais")
@PrefixGameTestTemplate(false)
public final class AisGameTests {
    /**
     * The class holds only static tests and helpers and is never instantiated.
     */
    private AisGameTests() {
    }

    /**
     * The cow stands for any living entity that carries the direct resistances. The companion
     * resistances are checked on the player, because owner-side values live there. A resistance of
     * 0.0 leaves damage unchanged under the one-minus-resistance scaling that later tests show.
     */
    @GameTest(template = "empty")
    public static void registersDirectResistanceOnEveryLivingEntityAndCompanionResistanceOnPlayers(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        net.minecraft.world.entity.animal.Cow livingEntity =
                EntityType.COW.create(helper.getLevel());
        // EntityType.create can return null. The assertion throws on failure, so the attribute
        // lookups below never see a null cow.
        helper.assertTrue(livingEntity != null, "could not create resistance test cow");
        helper.assertTrue(livingEntity.getAttribute(ModAttributes.DAMAGE_RESISTANCE) != null, "living entity missing direct damage resistance");
        helper.assertTrue(livingEntity.getAttribute(ModAttributes.RANGED_RESISTANCE) != null, "living entity missing direct ranged resistance");
        helper.assertTrue(livingEntity.getAttribute(ModAttributes.MAGIC_RESISTANCE) != null, "living entity missing direct magic resistance");
        helper.assertTrue(livingEntity.getAttributeValue(ModAttributes.RANGED_RESISTANCE) == 0.0, "direct ranged resistance did not default to zero");
        helper.assertTrue(livingEntity.getAttributeValue(ModAttributes.DAMAGE_RESISTANCE) == 0.0, "direct damage resistance did not default to zero");
        helper.assertTrue(player.getAttribute(ModAttributes.TAMED_RANGED_RESISTANCE) != null, "player missing tamed ranged resistance");
        helper.assertTrue(player.getAttribute(ModAttributes.TAMED_MAGIC_RESISTANCE) != null, "player missing tamed magic resistance");
        helper.assertTrue(player.getAttribute(ModAttributes.SUMMON_RANGED_RESISTANCE) != null, "player missing summon ranged resistance");
        helper.assertTrue(player.getAttribute(ModAttributes.SUMMON_MAGIC_RESISTANCE) != null, "player missing summon magic resistance");
        helper.assertTrue(player.getAttributeValue(ModAttributes.SUMMON_MAGIC_RESISTANCE) == 0.0, "companion resistance did not default to zero");
        helper.succeed();
    }

    /**
     * Every adjustDamage call here passes a resolver that always returns empty. No owner profile
     * can join in, so only the target's own direct attributes shape the result.
     */
    @GameTest(template = "empty")
    public static void directDamageResistanceAppliesToAllSourcesAndStacksWithSpecificResistance(GameTestHelper helper) {
        net.minecraft.world.entity.animal.Cow attacker = EntityType.COW.create(helper.getLevel());
        net.minecraft.world.entity.animal.Cow target = EntityType.COW.create(helper.getLevel());
        helper.assertTrue(attacker != null && target != null,
                "could not create generic resistance entities");
        setFactor(target, ModAttributes.DAMAGE_RESISTANCE, 0.5, helper);

        // Generic resistance reduces ordinary sources.
        DamageSource melee = helper.getLevel().damageSources().mobAttack(attacker);
        // With damage resistance 0.5, the expected result fits a multiplier of one minus
        // resistance: 10 * (1 - 0.5) = 5.
        LivingIncomingDamageEvent meleeEvent =
                new LivingIncomingDamageEvent(target, new DamageContainer(melee, 10.0F));
        TamedMobEvents.adjustDamage(meleeEvent, entity -> Optional.empty());
        helper.assertTrue(meleeEvent.getAmount() == 5.0F,
                "generic resistance did not reduce ordinary damage");

        // Generic and projectile resistance both apply to a thrown source.
        setFactor(target, ModAttributes.RANGED_RESISTANCE, 0.5, helper);
        // A snowball thrown source counts as projectile damage. Damage and ranged resistance are
        // both 0.5, so 10 * 0.5 * 0.5 = 2.5 shows the two multiply; adding them to 1.0 would have
        // given 0.
        Snowball projectile = new Snowball(helper.getLevel(), attacker);
        DamageSource arrow = helper.getLevel().damageSources().thrown(projectile, attacker);
        LivingIncomingDamageEvent arrowEvent =
                new LivingIncomingDamageEvent(target, new DamageContainer(arrow, 10.0F));
        TamedMobEvents.adjustDamage(arrowEvent, entity -> Optional.empty());
        helper.assertTrue(arrowEvent.getAmount() == 2.5F,
                "generic and ranged resistance did not stack multiplicatively");

        // Complete resistance results in a successful zero-damage hit.
        setFactor(target, ModAttributes.DAMAGE_RESISTANCE, 1.0, helper);
        // Resistance 1.0 gives a multiplier of 0, so the amount becomes 0. The event must stay
        // uncanceled so that other handling of the hit still runs.
        LivingIncomingDamageEvent fullEvent =
                new LivingIncomingDamageEvent(target, new DamageContainer(melee, 10.0F));
        TamedMobEvents.adjustDamage(fullEvent, entity -> Optional.empty());
        helper.assertTrue(fullEvent.getAmount() == 0.0F,
                "full generic resistance did not reduce damage to zero");
        helper.assertTrue(!fullEvent.isCanceled(),
                "full generic resistance canceled unrelated hit behavior");

        // Negative resistance increases final damage.
        setFactor(target, ModAttributes.DAMAGE_RESISTANCE, -2.0, helper);
        // Resistance is not floored at zero: 1 - (-2) = 3, so 10 becomes 30.
        LivingIncomingDamageEvent vulnerableEvent =
                new LivingIncomingDamageEvent(target, new DamageContainer(melee, 10.0F));
        TamedMobEvents.adjustDamage(vulnerableEvent, entity -> Optional.empty());
        helper.assertTrue(vulnerableEvent.getAmount() == 30.0F,
                "negative generic resistance did not increase ordinary damage");
        helper.succeed();
    }

    /**
     * Ranged and magic resistance are both 0.5 on the target, so each source below should pick up
     * exactly one of them, never both.
     */
    @GameTest(template = "empty")
    public static void appliesDirectResistanceToProjectileTagsAndBothKindsOfMagicSource(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        net.minecraft.world.entity.animal.Cow target = EntityType.COW.create(helper.getLevel());
        helper.assertTrue(target != null, "could not create direct resistance target");
        setFactor(target, ModAttributes.RANGED_RESISTANCE, 0.5, helper);
        setFactor(target, ModAttributes.MAGIC_RESISTANCE, 0.5, helper);

        // The snowball result of 5 rather than 2.5 shows that magic resistance is not applied to
        // thrown damage.
        Snowball projectile = new Snowball(helper.getLevel(), player);
        DamageSource arrow = helper.getLevel().damageSources().thrown(projectile, player);
        LivingIncomingDamageEvent arrowEvent =
                new LivingIncomingDamageEvent(target, new DamageContainer(arrow, 10.0F));
        TamedMobEvents.adjustDamage(arrowEvent, entity -> Optional.empty());
        helper.assertTrue(arrowEvent.getAmount() == 5.0F,
                "is_projectile damage did not use ranged resistance");

        // A real SpellDamageSource from Magic Missile must be classed as magic, which halves 10 to
        // 5.
        SpellDamageSource ironSource = SpellDamageSource.source(player, SpellRegistry.MAGIC_MISSILE_SPELL.get());
        LivingIncomingDamageEvent ironEvent =
                new LivingIncomingDamageEvent(target, new DamageContainer(ironSource, 10.0F));
        TamedMobEvents.adjustDamage(ironEvent, entity -> Optional.empty());
        helper.assertTrue(ironEvent.getAmount() == 5.0F,
                "SpellDamageSource did not use magic resistance");

        // A plain DamageSource on the same damage type carries no SpellDamageSource class. The
        // type's tags are the only magic signal left, and the assertion message names
        // neoforge:is_magic as that tag.
        DamageSource neoTaggedSource =
                new DamageSource(ironSource.typeHolder(), player);
        LivingIncomingDamageEvent neoEvent =
                new LivingIncomingDamageEvent(target, new DamageContainer(neoTaggedSource, 10.0F));
        TamedMobEvents.adjustDamage(neoEvent, entity -> Optional.empty());
        helper.assertTrue(neoEvent.getAmount() == 5.0F,
                "neoforge:is_magic damage did not use magic resistance");
        helper.succeed();
    }

    /**
     * Companion resistances are read from the owner at hit time, with no synchronize call in
     * between, and they stack with the wolf's own resistance.
     */
    @GameTest(template = "empty")
    public static void companionResistancesApplyImmediatelyAndStackWithDirectAndExistingResistance(GameTestHelper helper) {
        Player owner = helper.makeMockPlayer(GameType.SURVIVAL);
        Wolf wolf = EntityType.WOLF.create(helper.getLevel());
        net.minecraft.world.entity.animal.Cow attacker = EntityType.COW.create(helper.getLevel());
        helper.assertTrue(wolf != null && attacker != null,
                "could not create companion resistance entities");
        // Taming gives the wolf an owner UUID, which the resolver below needs before it returns
        // the owner.
        wolf.tame(owner);
        setFactor(wolf, ModAttributes.MAGIC_RESISTANCE, 0.5, helper);
        setFactor(owner, ModAttributes.TAMED_MAGIC_RESISTANCE, 0.5, helper);
        setFactor(owner, ModAttributes.TAMED_DAMAGE_RESISTANCE, 0.5, helper);

        SpellDamageSource source = SpellDamageSource.source(
                attacker,
                SpellRegistry.MAGIC_MISSILE_SPELL.get());
        LivingIncomingDamageEvent event =
                new LivingIncomingDamageEvent(wolf, new DamageContainer(source, 10.0F));
        // The resolver maps any entity with a resolved owner UUID to this owner. The cow attacker
        // is not tamed, so it gets no profile.
        TamedMobEvents.adjustDamage(event, entity -> TamedMobAttributes.ownerUuid(entity).isPresent()
                ? java.util.Optional.of(owner) : java.util.Optional.empty());

        // Three halvings stack: the wolf's own magic resistance, the owner's tamed magic
        // resistance and the owner's tamed damage resistance give 10 * 0.5 * 0.5 * 0.5 = 1.25.
        helper.assertTrue(event.getAmount() == 1.25F,
                "tamed magic resistance did not immediately stack with direct and general resistance");
        helper.succeed();
    }

    /**
     * Only the owner carries the summon ranged resistance here. The summon gets the effect purely
     * through the resolver, without synchronize.
     */
    @GameTest(template = "empty")
    public static void summonNegativeRangedResistanceImmediatelyIncreasesProjectileDamage(GameTestHelper helper) {
        Player owner = helper.makeMockPlayer(GameType.SURVIVAL);
        SummonedSkeleton summon = summonedSkeleton(helper, owner);
        net.minecraft.world.entity.animal.Cow attacker = EntityType.COW.create(helper.getLevel());
        helper.assertTrue(attacker != null, "could not create summon resistance attacker");
        setFactor(owner, ModAttributes.SUMMON_RANGED_RESISTANCE, -2.0, helper);

        Snowball projectile = new Snowball(helper.getLevel(), attacker);
        DamageSource arrow = helper.getLevel().damageSources().thrown(projectile, attacker);
        LivingIncomingDamageEvent event =
                new LivingIncomingDamageEvent(summon, new DamageContainer(arrow, 10.0F));
        // The resolver ties every entity that TamedMobAttributes classes as a summon to this
        // owner.
        TamedMobEvents.adjustDamage(event, entity -> TamedMobAttributes.isSummonEntity(entity)
                ? java.util.Optional.of(owner) : java.util.Optional.empty());
        // Resistance -2 gives a multiplier of 1 - (-2) = 3, so the 10-damage projectile deals 30.
        helper.assertTrue(event.getAmount() == 30.0F,
                "negative summon ranged resistance did not increase projectile damage");
        helper.succeed();
    }

    /**
     * Tamed damage defaults to 1.0 because it acts as a multiplier. Dodge and life steal default
     * to 0.0, which is neutral for a chance and a fraction.
     */
    @GameTest(template = "empty")
    public static void registersTamedOwnerAttributesWithNeutralDefaults(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        helper.assertTrue(player.getAttribute(ModAttributes.TAMED_DAMAGE) != null, "missing tamed damage");
        helper.assertTrue(player.getAttribute(ModAttributes.TAMED_ATTACK_KNOCKBACK) != null,
                "missing tamed attack knockback");
        helper.assertTrue(player.getAttributeValue(ModAttributes.TAMED_DAMAGE) == 1.0,
                "tamed damage did not default to one");
        helper.assertTrue(player.getAttributeValue(ModAttributes.TAMED_DODGE_CHANCE) == 0.0,
                "tamed dodge did not default to zero");
        helper.assertTrue(player.getAttributeValue(ModAttributes.TAMED_LIFE_STEAL) == 0.0,
                "tamed life steal did not default to zero");
        helper.succeed();
    }

    /**
     * These are the summon-side counterparts of the tamed defaults above, with the same neutral
     * values.
     */
    @GameTest(template = "empty")
    public static void registersSummonOwnerAttributesWithNeutralDefaults(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        helper.assertTrue(player.getAttribute(ModAttributes.SUMMON_DAMAGE) != null,
                "missing summon damage");
        helper.assertTrue(player.getAttribute(ModAttributes.SUMMON_ATTACK_KNOCKBACK) != null,
                "missing summon attack knockback");
        helper.assertTrue(player.getAttributeValue(ModAttributes.SUMMON_DAMAGE) == 1.0,
                "summon damage did not default to one");
        helper.assertTrue(player.getAttributeValue(ModAttributes.SUMMON_DODGE_CHANCE) == 0.0,
                "summon dodge did not default to zero");
        helper.assertTrue(player.getAttributeValue(ModAttributes.SUMMON_LIFE_STEAL) == 0.0,
                "summon life steal did not default to zero");
        helper.succeed();
    }

    /**
     * A summoned skeleton with an owner has no tamed owner UUID but is classed as a summon. This
     * keeps the tamed and summon profiles from both applying to one entity.
     */
    @GameTest(template = "empty")
    public static void separatesSummonsFromTamedMobs(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        SummonedSkeleton skeleton = summonedSkeleton(helper, player);

        helper.assertTrue(TamedMobAttributes.ownerUuid(skeleton).isEmpty(),
                "summon was incorrectly assigned tamed attributes");
        helper.assertTrue(TamedMobAttributes.isSummonEntity(skeleton),
                "Iron's summon was not classified as a summon");
        helper.succeed();
    }

    /**
     * The tamed factors are set to different values from the summon ones, so picking the wrong
     * profile shows up in the numbers: tamed would give 3x health and 40 damage instead of 2x and
     * 25.
     */
    @GameTest(template = "empty")
    public static void appliesOnlySummonPhysicalAndCombatAttributesToSummons(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        SummonedSkeleton skeleton = summonedSkeleton(helper, player);
        net.minecraft.world.entity.animal.Cow victim = EntityType.COW.create(helper.getLevel());
        helper.assertTrue(victim != null, "could not create summon victim");

        // Max health is read before synchronize so the doubled value can be compared with the
        // original.
        float baseHealth = skeleton.getMaxHealth();
        setFactor(player, ModAttributes.TAMED_MAX_HEALTH, 3.0, helper);
        setFactor(player, ModAttributes.SUMMON_MAX_HEALTH, 2.0, helper);
        setFactor(player, ModAttributes.TAMED_DAMAGE, 4.0, helper);
        setFactor(player, ModAttributes.SUMMON_DAMAGE, 2.5, helper);
        // synchronize writes the owner's summon factors onto the skeleton's attributes. The
        // max-health check depends on it, but the damage check below goes through the resolver.
        TamedMobAttributes.synchronize(skeleton, player.getUUID(), player);
        helper.assertTrue(Math.abs(skeleton.getMaxHealth() - baseHealth * 2.0F) < 0.001F,
                "summon used the wrong max-health profile");

        LivingIncomingDamageEvent event =
                new LivingIncomingDamageEvent(victim, new DamageContainer(
                        helper.getLevel().damageSources().mobAttack(skeleton), 10.0F));
        Function<LivingEntity, Optional<Player>> resolver = entity -> TamedMobAttributes
                .isSummonEntity(entity) ? Optional.of(player) : Optional.empty();
        TamedMobEvents.adjustDamage(event, resolver);
        // Summon damage 2.5 turns 10 outgoing damage into 25. The tamed damage factor of 4.0 must
        // be ignored.
        helper.assertTrue(event.getAmount() == 25.0F,
                "summon used the wrong outgoing-damage profile");
        helper.succeed();
    }

    /**
     * Each of the six physical owner attributes must reach the matching vanilla attribute. The
     * wolf uses the tamed profile at factor 2 and the skeleton the summon profile at factor 3.
     */
    @GameTest(template = "empty")
    public static void allPhysicalAttributesWorkOnTamedMobsAndSummons(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Wolf pet = EntityType.WOLF.create(helper.getLevel());
        helper.assertTrue(pet != null, "could not create physical-attribute wolf");
        pet.tame(player);
        SummonedSkeleton skeleton = summonedSkeleton(helper, player);
        assertPhysicalAttributesPresent(pet, helper, "tamed wolf");
        assertPhysicalAttributesPresent(skeleton, helper, "summoned skeleton");
        verifyPhysicalProfile(pet, player, 2.0, true, helper);
        verifyPhysicalProfile(skeleton, player, 3.0, false, helper);
        helper.succeed();
    }

    /**
     * Knockback comes from the owner attribute only after synchronize copies it onto the attacker.
     * Each attack is then checked by the target's velocity.
     */
    @GameTest(template = "empty")
    public static void attackKnockbackMovesTargetsForTamedMobsAndSummons(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Wolf pet = EntityType.WOLF.create(helper.getLevel());
        net.minecraft.world.entity.animal.Cow tamedTarget =
                EntityType.COW.create(helper.getLevel());
        net.minecraft.world.entity.animal.Cow summonTarget =
                EntityType.COW.create(helper.getLevel());
        helper.assertTrue(pet != null && tamedTarget != null && summonTarget != null,
                "could not create knockback test entities");

        pet.tame(player);
        SummonedSkeleton skeleton = summonedSkeleton(helper, player);
        // Only tamed knockback is raised before the wolf attacks. Summon knockback is raised
        // separately later, so each attack checks its own profile.
        setFactor(player, ModAttributes.TAMED_ATTACK_KNOCKBACK, 5.0, helper);
        TamedMobAttributes.synchronize(pet, player.getUUID(), player);
        // The attacker and target stand one block apart on x. Zeroing the target's velocity means
        // any horizontal motion after the hit comes from the attack.
        pet.setPos(0.0, 2.0, 0.0);
        tamedTarget.setPos(1.0, 2.0, 0.0);
        tamedTarget.setDeltaMovement(0.0, 0.0, 0.0);
        // doHurtTarget must return true, meaning the hit landed. Otherwise the knockback check
        // below would test nothing.
        helper.assertTrue(pet.doHurtTarget(tamedTarget), "tamed wolf attack failed");
        helper.assertTrue(tamedTarget.getDeltaMovement().horizontalDistanceSqr() > 0.0,
                "tamed attack knockback did not move its target");

        // The same setup for the summon, reading SUMMON_ATTACK_KNOCKBACK rather than the tamed
        // value.
        setFactor(player, ModAttributes.SUMMON_ATTACK_KNOCKBACK, 5.0, helper);
        TamedMobAttributes.synchronize(skeleton, player.getUUID(), player);
        skeleton.setPos(0.0, 2.0, 0.0);
        summonTarget.setPos(1.0, 2.0, 0.0);
        summonTarget.setDeltaMovement(0.0, 0.0, 0.0);
        helper.assertTrue(skeleton.doHurtTarget(summonTarget), "summoned skeleton attack failed");
        helper.assertTrue(summonTarget.getDeltaMovement().horizontalDistanceSqr() > 0.0,
                "summon attack knockback did not move its target");
        helper.succeed();
    }

    /**
     * The attack cooldown interval of a vanilla melee goal should scale inversely with the owner's
     * tamed attack speed.
     */
    @GameTest(template = "empty")
    public static void tamedAttackSpeedScalesVanillaMeleeGoalCadence(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Wolf wolf = EntityType.WOLF.create(helper.getLevel());
        helper.assertTrue(wolf != null, "could not create attack-speed wolf");
        wolf.tame(player);
        // The subclass exposes the goal's protected cooldown reset and remaining-ticks getter to
        // the test.
        ExposedMeleeAttackGoal goal = new ExposedMeleeAttackGoal(wolf);

        setFactor(player, ModAttributes.TAMED_ATTACK_SPEED, 2.0, helper);
        TamedMobAttributes.synchronize(wolf, player.getUUID(), player);
        // The reset must follow synchronize so that the new speed is read. The expected 10 at
        // factor 2 and 40 at factor 0.5 fit a 20-tick interval divided by the factor.
        goal.resetForTest();
        helper.assertValueEqual(goal.remainingForTest(), 10, "doubled tamed attack speed interval");

        setFactor(player, ModAttributes.TAMED_ATTACK_SPEED, 0.5, helper);
        TamedMobAttributes.synchronize(wolf, player.getUUID(), player);
        goal.resetForTest();
        helper.assertValueEqual(goal.remainingForTest(), 40, "halved tamed attack speed interval");
        helper.succeed();
    }

    /**
     * Summon damage must be found through the summoned entity even when the owner also appears in
     * the damage source.
     */
    @GameTest(template = "empty")
    public static void summonDamageUsesDirectSummonFromIronSpellDamageSource(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        SummonedSkeleton skeleton = summonedSkeleton(helper, player);
        net.minecraft.world.entity.animal.Cow victim = EntityType.COW.create(helper.getLevel());
        helper.assertTrue(victim != null, "could not create direct-source victim");
        // A factor of 100 makes the scaled result of 1000 unmistakable against the base of 10.
        setFactor(player, ModAttributes.SUMMON_DAMAGE, 100.0, helper);

        // Raise Dead's own getDamageSource builds the spell damage source from the player and the
        // skeleton.
        SpellDamageSource source = ((io.redspace.ironsspellbooks.api.spells.AbstractSpell) io.redspace.ironsspellbooks.api
                .registry.SpellRegistry.RAISE_DEAD_SPELL.get()).getDamageSource(player, skeleton);
        LivingIncomingDamageEvent event =
                new LivingIncomingDamageEvent(victim, new DamageContainer(source, 10.0F));
        TamedMobEvents.adjustDamage(event, entity -> TamedMobAttributes.isSummonEntity(entity)
                ? java.util.Optional.of(player) : java.util.Optional.empty());
        helper.assertTrue(event.getAmount() == 1000.0F,
                "summon damage did not use the direct summoned entity");

        // The vanilla three-argument constructor makes the skeleton the direct entity and the
        // player the causing entity. The summon bonus must still apply, again giving 1000.
        DamageSource playerOwnedSummonSource =
                new DamageSource(source.typeHolder(), skeleton, player);
        LivingIncomingDamageEvent playerOwnedSummonEvent =
                new LivingIncomingDamageEvent(
                        victim, new DamageContainer(playerOwnedSummonSource, 10.0F));
        TamedMobEvents.adjustDamage(playerOwnedSummonEvent, entity -> TamedMobAttributes.isSummonEntity(entity)
                ? java.util.Optional.of(player) : java.util.Optional.empty());
        helper.assertTrue(playerOwnedSummonEvent.getAmount() == 1000.0F,
                "summon damage ignored a summon whose causing entity was its owner");
        helper.succeed();
    }

    /**
     * Owner resolution must count real pets but leave out summon-like entities that merely have an
     * owner.
     */
    @GameTest(template = "empty")
    public static void includesTamedWolvesButExcludesOwnedSummons(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Wolf wolf = EntityType.WOLF.create(helper.getLevel());
        Vex vex = EntityType.VEX.create(helper.getLevel());
        helper.assertTrue(wolf != null && vex != null, "could not create test entities");
        wolf.tame(player);
        // The vex's owner is a tamed wolf, yet the vex must not resolve to a tamed owner UUID.
        vex.setOwner(wolf);

        helper.assertTrue(TamedMobAttributes.ownerUuid(wolf).orElseThrow().equals(player.getUUID()),
                "tamed wolf owner was not resolved");
        helper.assertTrue(TamedMobAttributes.ownerUuid(vex).isEmpty(),
                "an owned summoned vex was incorrectly treated as a tamed mob");

        ResourceLocation steedId = ResourceLocation.fromNamespaceAndPath(
                "irons_spellbooks", "spectral_steed");
        Entity steed = BuiltInRegistries.ENTITY_TYPE.get(steedId).create(helper.getLevel());
        // The instanceof assertion throws on failure, so the AbstractHorse casts below are only
        // reached for a real horse.
        helper.assertTrue(steed instanceof AbstractHorse, "could not create Iron's spectral steed");
        ((AbstractHorse) steed).setOwnerUUID(player.getUUID());
        ((AbstractHorse) steed).setTamed(true);
        // Even with an owner UUID and the tamed flag set, Iron's spectral steed must not be
        // treated as a pet.
        helper.assertTrue(TamedMobAttributes.ownerUuid((AbstractHorse) steed).isEmpty(),
                "Iron's tamed-looking spectral steed was incorrectly treated as a pet");
        helper.succeed();
    }

    /**
     * Raising max health through the owner factor must keep the current health as the same
     * fraction of max.
     */
    @GameTest(template = "empty")
    public static void immediatelySynchronizesTamedMobFactorsAndPreservesHealthRatio(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Wolf wolf = EntityType.WOLF.create(helper.getLevel());
        helper.assertTrue(wolf != null, "could not create a wolf");
        wolf.tame(player);
        // Half health makes the ratio check meaningful. For example, max 8 and health 4 should
        // become max 16 and health 8.
        wolf.setHealth(wolf.getMaxHealth() / 2.0F);

        float oldMax = wolf.getMaxHealth();
        setFactor(player, ModAttributes.TAMED_MAX_HEALTH, 2.0, helper);
        TamedMobAttributes.synchronize(wolf, player.getUUID(), player);
        helper.assertTrue(Math.abs(wolf.getMaxHealth() - oldMax * 2.0F) < 0.001F,
                "owner max-health factor was not applied");
        // The health ratio must stay at 0.5 after the max-health change, within float tolerance.
        helper.assertTrue(Math.abs(wolf.getHealth() / wolf.getMaxHealth() - 0.5F) < 0.001F,
                "max-health update did not preserve health ratio");
        helper.succeed();
    }

    /**
     * This test needs an optional addon. If its familiar entity type is not registered, the test
     * passes at once.
     */
    @GameTest(template = "empty")
    public static void resolvesAlshanexFamiliarOwnerWhenAddonIsLoaded(GameTestHelper helper) {
        ResourceLocation familiarId = ResourceLocation.fromNamespaceAndPath(
                "alshanex_familiars", "mage_pet");
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(familiarId)) {
            helper.succeed();
            return;
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(familiarId);
        Entity entity = type.create(helper.getLevel());
        helper.assertTrue(entity instanceof LivingEntity,
                "Alshanex mage familiar was not a living entity");
        try {
            // Entity declares no setOwnerUUID, so the method is looked up on the familiar's
            // runtime class by reflection.
            entity.getClass().getMethod("setOwnerUUID", UUID.class).invoke(
                    entity, helper.makeMockPlayer(GameType.SURVIVAL).getUUID());
        } catch (ReflectiveOperationException exception) {
            helper.fail("Could not assign the Alshanex familiar owner: " + exception);
            return;
        }
        helper.assertTrue(TamedMobAttributes.ownerUuid((LivingEntity) entity).isPresent(),
                "Alshanex familiar owner was not resolved");
        helper.succeed();
    }

    /**
     * The spell attack delay attribute must be registered exactly when the addon is loaded.
     * Otherwise its holder must be empty.
     */
    @GameTest(template = "empty")
    public static void conditionallyRegistersAndAppliesAlshanexSpellAttackDelay(GameTestHelper helper) {
        ResourceLocation attributeId = ResourceLocation.fromNamespaceAndPath(
                "ais", "tamed_spell_attack_delay");
        boolean addonLoaded = ModList.get().isLoaded("alshanex_familiars");
        // Registration must be true when the addon is loaded and false when it is not; any
        // mismatch fails.
        helper.assertTrue(BuiltInRegistries.ATTRIBUTE.containsKey(attributeId) == addonLoaded,
                "Alshanex-only spell attack delay registration did not match addon presence");
        if (!addonLoaded) {
            helper.assertTrue(ModAttributes.tamedSpellAttackDelay().isEmpty(),
                    "Alshanex-only attribute holder existed without the addon");
            helper.succeed();
            return;
        }

        // From here on the addon is loaded, so the attribute holder and the familiar entity type
        // are both expected to exist.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        DeferredHolder<Attribute, Attribute> attribute =
                ModAttributes.tamedSpellAttackDelay().orElseThrow();
        helper.assertTrue(player.getAttribute(attribute) != null,
                "owner was missing the Alshanex spell attack delay attribute");
        helper.assertTrue(player.getAttributeValue(attribute) == 1.0,
                "Alshanex spell attack delay did not default to one");

        ResourceLocation familiarId = ResourceLocation.fromNamespaceAndPath(
                "alshanex_familiars", "mage_pet");
        Entity familiar = BuiltInRegistries.ENTITY_TYPE.get(familiarId).create(helper.getLevel());
        // The familiar must be a LivingEntity for synchronize and an IMagicEntity for the wizard
        // goal, so both casts below depend on this check.
        helper.assertTrue(familiar instanceof LivingEntity && familiar instanceof IMagicEntity,
                "could not create an Alshanex spellcasting familiar");
        try {
            familiar.getClass().getMethod("setOwnerUUID", UUID.class)
                    .invoke(familiar, player.getUUID());
        } catch (ReflectiveOperationException exception) {
            helper.fail("Could not assign the Alshanex familiar owner: " + exception);
            return;
        }
        // The exposed subclass makes the goal's spell attack delay field readable after each
        // reset.
        ExposedWizardAttackGoal goal = new ExposedWizardAttackGoal((IMagicEntity) familiar);

        // The delay scales with the factor, not inversely: 0.5 gives 10 and 2.0 gives 40, which
        // fits the goal's 20-tick interval times the factor.
        setFactor(player, attribute, 0.5, helper);
        TamedMobAttributes.synchronize((LivingEntity) familiar, player.getUUID(), player);
        goal.resetForTest();
        helper.assertValueEqual(goal.delayForTest(), 10, "halved Alshanex spell attack delay");

        setFactor(player, attribute, 2.0, helper);
        TamedMobAttributes.synchronize((LivingEntity) familiar, player.getUUID(), player);
        goal.resetForTest();
        helper.assertValueEqual(goal.delayForTest(), 40, "doubled Alshanex spell attack delay");

        // A summon owned by the same player must keep a factor of 1.0 after synchronize, because
        // this attribute belongs only to the tamed profile.
        SummonedSkeleton summon = summonedSkeleton(helper, player);
        TamedMobAttributes.synchronize(summon, player.getUUID(), player);
        helper.assertTrue(TamedMobAttributes.spellAttackDelayFactor(summon) == 1.0,
                "tamed-only spell attack delay affected an Iron summon");
        helper.succeed();
    }

    /**
     * All four pet combat effects are checked against one owner. Owner resolution goes through
     * ownerUuid, so only the tamed wolves map to the player.
     */
    @GameTest(template = "empty")
    public static void appliesPetDamageResistanceDodgeAndLifeSteal(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Wolf pet = EntityType.WOLF.create(helper.getLevel());
        Wolf defendingPet = EntityType.WOLF.create(helper.getLevel());
        net.minecraft.world.entity.animal.Cow victim =
                EntityType.COW.create(helper.getLevel());
        helper.assertTrue(pet != null && defendingPet != null && victim != null,
                "could not create combat entities");
        pet.tame(player);
        defendingPet.tame(player);

        // Tamed damage 2.0 doubles the pet's outgoing hit from 10 to 20. Tamed resistance 0.5
        // halves the hit on the defending pet from 10 to 5. The cow victim resolves to no owner,
        // so no resistance applies on the outgoing hit.
        setFactor(player, ModAttributes.TAMED_DAMAGE, 2.0, helper);
        setFactor(player, ModAttributes.TAMED_DAMAGE_RESISTANCE, 0.5, helper);
        LivingIncomingDamageEvent outgoing =
                new LivingIncomingDamageEvent(victim, new DamageContainer(
                        helper.getLevel().damageSources().mobAttack(pet), 10.0F));
        Function<LivingEntity, Optional<Player>> ownerResolver =
                entity -> TamedMobAttributes.ownerUuid(entity).isPresent()
                        ? Optional.of(player) : Optional.empty();
        TamedMobEvents.adjustDamage(outgoing, ownerResolver);
        helper.assertTrue(outgoing.getAmount() == 20.0F,
                "all pet-originated damage was not multiplied");

        LivingIncomingDamageEvent incoming =
                new LivingIncomingDamageEvent(defendingPet, new DamageContainer(
                        helper.getLevel().damageSources().mobAttack(victim), 10.0F));
        TamedMobEvents.adjustDamage(incoming, ownerResolver);
        helper.assertTrue(incoming.getAmount() == 5.0F,
                "pet damage resistance was not applied");

        // A dodge chance of 1.0 always succeeds. A direct attack event must end canceled rather
        // than reduced.
        setFactor(player, ModAttributes.TAMED_DODGE_CHANCE, 1.0, helper);
        LivingIncomingDamageEvent certainDodge =
                new LivingIncomingDamageEvent(defendingPet, new DamageContainer(
                        helper.getLevel().damageSources().mobAttack(victim), 10.0F));
        TamedMobEvents.adjustDamage(certainDodge, ownerResolver);
        helper.assertTrue(certainDodge.isCanceled(),
                "certain dodge chance did not cancel a direct attack");
        // A projectile impact that hits the defending pet must also be canceled by a certain
        // dodge.
        ProjectileImpactEvent projectile = new ProjectileImpactEvent(
                new Snowball(helper.getLevel(), victim),
                new EntityHitResult(defendingPet));
        TamedMobEvents.dodgeProjectile(projectile, ownerResolver);
        helper.assertTrue(projectile.isCanceled(),
                "certain dodge chance did not cancel a projectile impact");

        // Half health leaves room for the heal, so it is not capped at max health.
        pet.setHealth(pet.getMaxHealth() / 2.0F);
        float beforeLifeSteal = pet.getHealth();
        // Life steal 0.25 on 8 final damage heals 8 * 0.25 = 2. The post-damage event carries the
        // final amount from the container.
        setFactor(player, ModAttributes.TAMED_LIFE_STEAL, 0.25, helper);
        DamageContainer container = new DamageContainer(
                helper.getLevel().damageSources().mobAttack(pet), 8.0F);
        TamedMobEvents.applyLifeSteal(
                new LivingDamageEvent.Post(victim, container), ownerResolver);
        helper.assertTrue(pet.getHealth() == beforeLifeSteal + 2.0F,
                "life steal did not use final damage");
        helper.succeed();
    }

    /**
     * One innate level attribute must exist for each spell in Iron's registry. Acupuncture is
     * spot-checked by its derived id in the ais namespace.
     */
    @GameTest(template = "empty")
    public static void registersAttributesForEveryStartupSpell(GameTestHelper helper) {
        int levelCount = DynamicSpellAttributes.spellHolders(SpellAttributeIds.Kind.LEVEL).size();
        helper.assertTrue(levelCount == SpellRegistry.REGISTRY.size(),
                "Expected one innate level attribute for each registered spell");

        AbstractSpell acupuncture = SpellRegistry.ACUPUNCTURE_SPELL.get();
        ResourceLocation attributeId = ResourceLocation.fromNamespaceAndPath("ais",
                SpellAttributeIds.spell(
                        acupuncture.getSpellResource().getNamespace(),
                        acupuncture.getSpellResource().getPath(),
                        SpellAttributeIds.Kind.LEVEL));
        helper.assertTrue(BuiltInRegistries.ATTRIBUTE.containsKey(attributeId),
                "Acupuncture dynamic attribute was not registered");
        helper.succeed();
    }

    /**
     * Level attributes resolve to the highest of global, school and spell, while factor attributes
     * multiply across the three layers.
     */
    @GameTest(template = "empty")
    public static void resolvesGlobalSchoolAndSpellValuesForPlayers(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        AbstractSpell acupuncture = SpellRegistry.ACUPUNCTURE_SPELL.get();

        var globalLevel = require(player.getAttribute(ModAttributes.ALL), helper, "global level");
        var schoolLevel = require(player.getAttribute(
                DynamicSpellAttributes.school(acupuncture.getSchoolType().getId(),
                        SpellAttributeIds.Kind.LEVEL).orElseThrow()), helper, "school level");
        var spellLevel = require(player.getAttribute(
                DynamicSpellAttributes.spell(acupuncture.getSpellResource(),
                        SpellAttributeIds.Kind.LEVEL).orElseThrow()), helper, "spell level");
        // Values 2, 3 and 4 give 4, the highest rather than the sum of 9, capped at the spell's
        // max level.
        globalLevel.setBaseValue(2.0);
        schoolLevel.setBaseValue(3.0);
        spellLevel.setBaseValue(4.0);
        helper.assertValueEqual(ResolvedSpellAttributes.level(player, acupuncture, 1),
                Math.min(4, acupuncture.getMaxLevel()), "highest innate level");

        // Three factors of 0.5 multiply to 0.125. The comparison uses a small tolerance because
        // the result is a double.
        setFactor(player, ModAttributes.ALL_COST, 0.5, helper);
        setFactor(player, DynamicSpellAttributes.school(acupuncture.getSchoolType().getId(),
                SpellAttributeIds.Kind.COST).orElseThrow(), 0.5, helper);
        setFactor(player, DynamicSpellAttributes.spell(acupuncture.getSpellResource(),
                SpellAttributeIds.Kind.COST).orElseThrow(), 0.5, helper);
        helper.assertTrue(
                Math.abs(ResolvedSpellAttributes.factor(player, acupuncture, SpellAttributeIds.Kind.COST)
                        - 0.125) < 0.000001D,
                "global, school, and spell factors did not multiply");
        helper.succeed();
    }

    /**
     * A reset must put the base value back to 1.0 while an attribute modifier added outside the
     * reset stays attached under its id.
     */
    @GameTest(template = "empty")
    public static void resetRestoresBaseWithoutRemovingModifiers(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        var costAttribute = require(player.getAttribute(ModAttributes.ALL_COST), helper, "global cost");
        ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath("ais", "gametest_modifier");
        costAttribute.setBaseValue(0.25);
        // The modifier is permanent and keyed by modifierId, so hasModifier can find it again
        // after the reset.
        costAttribute.addPermanentModifier(new AttributeModifier(modifierId, 0.5,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

        AisCommands.reset(player, ResetCategory.COST, null);
        helper.assertTrue(costAttribute.getBaseValue() == 1.0, "cost base value was not reset");
        helper.assertTrue(costAttribute.hasModifier(modifierId), "reset removed an external modifier");
        helper.succeed();
    }

    /**
     * The ALL reset category must also cover tamed owner attributes, here restoring tamed damage
     * from 3.0 to 1.0.
     */
    @GameTest(template = "empty")
    public static void resetAllIncludesTamedAttributes(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        var tamedDamage = require(player.getAttribute(ModAttributes.TAMED_DAMAGE), helper, "tamed damage");
        tamedDamage.setBaseValue(3.0);

        AisCommands.reset(player, ResetCategory.ALL, null);
        helper.assertTrue(tamedDamage.getBaseValue() == 1.0, "all reset did not restore tamed damage");
        helper.succeed();
    }

    /**
     * The command tree must contain reset and cooldown under ais, and the cooldown syntax must
     * parse fully and offer spell ids as suggestions.
     */
    @GameTest(template = "empty")
    public static void registersResetCommandTree(GameTestHelper helper) {
        CommandNode<CommandSourceStack> root = helper.getLevel().getServer().getCommands()
                .getDispatcher().getRoot().getChild("ais");
        helper.assertTrue(root != null, "ais command root was not registered");
        helper.assertTrue(root.getChild("reset") != null, "ais reset command was not registered");
        helper.assertTrue(root.getChild("cooldown") != null,
                "ais cooldown command was not registered");
        CommandDispatcher<CommandSourceStack> dispatcher = helper.getLevel().getServer()
                .getCommands().getDispatcher();
        CommandSourceStack source = helper.getLevel().getServer().createCommandSourceStack();
        // After a parse, a reader that cannot read further means the dispatcher consumed the whole
        // input, so each command line matched the tree.
        ParseResults<CommandSourceStack> spellParse = dispatcher.parse(
                "ais cooldown spell irons_spellbooks/throw set 0 @a", source);
        ParseResults<CommandSourceStack> schoolParse = dispatcher.parse(
                "ais cooldown school irons_spellbooks/fire multiply 0.5", source);
        helper.assertTrue(!spellParse.getReader().canRead(),
                "spell cooldown syntax did not parse completely");
        helper.assertTrue(!schoolParse.getReader().canRead(),
                "school cooldown syntax did not parse completely");
        // Suggestions are requested for a partial spell path. The returned list must include the
        // full Throw spell id.
        Suggestions spellSuggestions = dispatcher.getCompletionSuggestions(
                dispatcher.parse("ais cooldown spell irons_spellbooks/", source)).join();
        helper.assertTrue(spellSuggestions.getList().stream()
                        .anyMatch(suggestion -> suggestion.getText().equals("irons_spellbooks/throw")),
                "spell cooldown autocomplete did not include Throw");
        helper.succeed();
    }

    /**
     * A cooldown command must change only cooldowns that match the chosen spell or school and that
     * are already running.
     */
    @GameTest(template = "empty")
    public static void adjustsOnlySelectedActiveCooldowns(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        PlayerCooldowns cooldowns = MagicData.getPlayerMagicData(player).getPlayerCooldowns();
        AbstractSpell throwSpell = SpellRegistry.THROW_SPELL.get();
        AbstractSpell fireball = SpellRegistry.FIREBALL_SPELL.get();
        AbstractSpell firebolt = SpellRegistry.FIREBOLT_SPELL.get();
        // Three running cooldowns of 200, 300 and 100 ticks give each adjustment a distinct value
        // to check against.
        cooldowns.addCooldown(throwSpell, 200);
        cooldowns.addCooldown(fireball, 300);
        cooldowns.addCooldown(firebolt, 100);

        // Setting Throw to 0 must count one change and clear Throw, leaving Fireball running.
        int changed = AisCommands.adjustCooldowns(player,
                AisCommands.CooldownScope.SPELL, throwSpell.getSpellResource(),
                CooldownAdjustment.Operation.SET, 0.0);
        helper.assertValueEqual(changed, 1, "changed Throw cooldown count");
        helper.assertTrue(!cooldowns.isOnCooldown(throwSpell), "Throw cooldown was not removed");
        helper.assertTrue(cooldowns.isOnCooldown(fireball),
                "unselected Fireball cooldown was removed");

        var schoolId = fireball.getSchoolType().getId();
        // Firebolt may or may not share Fireball's school, so the expected count and remaining
        // ticks depend on that check.
        boolean affectsFirebolt = firebolt.getSchoolType().getId().equals(schoolId);
        changed = AisCommands.adjustCooldowns(player,
                AisCommands.CooldownScope.SCHOOL, schoolId,
                CooldownAdjustment.Operation.MULTIPLY, 0.5);
        helper.assertValueEqual(changed, affectsFirebolt ? 2 : 1, "changed school cooldown count");
        // Multiplying by 0.5 gives 300 to 150 for Fireball, and 100 to 50 for Firebolt when it is
        // in the same school.
        helper.assertValueEqual(remaining(cooldowns, fireball), 150, "Fireball remaining ticks");
        helper.assertValueEqual(remaining(cooldowns, firebolt),
                affectsFirebolt ? 50 : 100, "Firebolt remaining ticks");

        // Throw is no longer on cooldown, so adding 100 ticks must change nothing and must not
        // start a new cooldown.
        changed = AisCommands.adjustCooldowns(player,
                AisCommands.CooldownScope.SPELL, throwSpell.getSpellResource(),
                CooldownAdjustment.Operation.ADD, 100.0);
        helper.assertValueEqual(changed, 0, "inactive Throw cooldown count");
        helper.assertTrue(!cooldowns.isOnCooldown(throwSpell), "inactive Throw cooldown was created");
        helper.succeed();
    }

    /**
     * Tooltip values must equal what casting produces, with every AIS factor applied once, and
     * must follow attribute changes at once.
     */
    @GameTest(template = "empty")
    public static void tooltipValuesMatchCastingAndUpdateImmediately(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        AbstractSpell spell = SpellRegistry.FIREBALL_SPELL.get();
        int spellLevel = 1;
        // Iron's own cooldown and cast-time reductions are set to 1.25, so the comparisons below
        // run with them active.
        setFactor(player, AttributeRegistry.COOLDOWN_REDUCTION, 1.25, helper);
        setFactor(player, AttributeRegistry.CAST_TIME_REDUCTION, 1.25, helper);
        // With no AIS factor changed yet, the tooltip mana must equal the spell's own cost.
        helper.assertValueEqual(SpellTooltipValues.manaCost(spell, spellLevel, player),
                spell.getManaCost(spellLevel), "neutral AIS factors must preserve original mana");
        // The base cast time is captured before any AIS factor changes, so the later check can
        // compare against it.
        int originalCastTime = spell.getEffectiveCastTime(spellLevel, player);
        helper.assertTrue(originalCastTime > 0,
                "cast-time regression requires a non-instant spell");

        for (SpellAttributeIds.Kind kind : List.of(SpellAttributeIds.Kind.COST,
                SpellAttributeIds.Kind.COOLDOWN, SpellAttributeIds.Kind.CAST_TIME)) {
            // The list holds three kinds, so the default branch only ever serves CAST_TIME.
            DeferredHolder<Attribute, Attribute> global = switch (kind) {
                case COST -> ModAttributes.ALL_COST;
                case COOLDOWN -> ModAttributes.ALL_COOLDOWN;
                default -> ModAttributes.ALL_CAST_TIME;
            };
            setFactor(player, global, 0.5, helper);
            setFactor(player, DynamicSpellAttributes.school(spell.getSchoolType().getId(), kind)
                    .orElseThrow(), 0.5, helper);
            setFactor(player, DynamicSpellAttributes.spell(spell.getSpellResource(), kind)
                    .orElseThrow(), 0.5, helper);
        }

        // Each cast source posts Iron's cast and cooldown events through the bus, so registered
        // handlers adjust them, and compares the results with the tooltip values.
        for (CastSource source : List.of(CastSource.SPELLBOOK, CastSource.SWORD, CastSource.SCROLL)) {
            int originalCost = spell.getManaCost(spellLevel);
            SpellOnCastEvent castEvent = new SpellOnCastEvent(player, spell.getSpellId(),
                    spellLevel, originalCost, spell.getSchoolType(), source);
            NeoForge.EVENT_BUS.post(castEvent);
            helper.assertValueEqual(SpellTooltipValues.manaCost(spell, spellLevel, player),
                    castEvent.getManaCost(), "tooltip mana must match casting for " + source);
            // Global, school and spell cost at 0.5 each give 0.125, scaled once through
            // scaleWholeValue rather than once per layer.
            helper.assertValueEqual(castEvent.getManaCost(),
                    SpellAttributeMath.scaleWholeValue(originalCost, 0.125),
                    "all three mana factors must apply once");

            int originalCooldown = MagicManager.getEffectiveSpellCooldown(spell, player, source);
            SpellCooldownAddedEvent.Pre cooldownEvent = new SpellCooldownAddedEvent.Pre(
                    originalCooldown, spell, player, source);
            NeoForge.EVENT_BUS.post(cooldownEvent);
            helper.assertValueEqual(SpellTooltipValues.cooldown(spell, player, source),
                    cooldownEvent.getEffectiveCooldown(), "tooltip cooldown must match casting for " + source);
        }
        // The effective cast time must carry the combined 0.125 factor once.
        helper.assertValueEqual(spell.getEffectiveCastTime(spellLevel, player),
                SpellAttributeMath.scaleWholeValue(originalCastTime, 0.125),
                "cast time tooltip path must apply all factors exactly once");

        // Dropping the global cost and cooldown factors to 0 must bring both tooltips to 0 without
        // any refresh step.
        setFactor(player, ModAttributes.ALL_COST, 0.0, helper);
        setFactor(player, ModAttributes.ALL_COOLDOWN, 0.0, helper);
        helper.assertValueEqual(SpellTooltipValues.manaCost(spell, spellLevel, player), 0,
                "tooltip must observe changed mana attributes immediately");
        helper.assertValueEqual(SpellTooltipValues.cooldown(spell, player, CastSource.SPELLBOOK), 0,
                "tooltip must observe changed cooldown attributes immediately");

        // With no player there are no attributes to read, so the tooltip must fall back to the
        // spell's base mana and cooldown.
        helper.assertValueEqual(SpellTooltipValues.manaCost(spell, spellLevel, null),
                spell.getManaCost(spellLevel), "no-player tooltip must retain base mana");
        helper.assertValueEqual(SpellTooltipValues.cooldown(spell, null, CastSource.SCROLL),
                spell.getSpellCooldown(), "no-player tooltip must retain base cooldown");
        helper.succeed();
    }

    /**
     * The spell wheel's detail rows must keep the spell's own info and add one duration row for
     * non-instant spells that shows the adjusted cast time.
     */
    @GameTest(template = "empty")
    public static void wheelDetailsShowEffectiveDurationWithoutChangingSpellInfo(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        for (AbstractSpell spell : List.of(SpellRegistry.FIREBALL_SPELL.get(),
                SpellRegistry.ELECTROCUTE_SPELL.get(), SpellRegistry.ACUPUNCTURE_SPELL.get())) {
            // The factor returns to 1.0 at the start of each pass, because the previous spell left
            // it at 0.5.
            setFactor(player, ModAttributes.ALL_CAST_TIME, 1.0, helper);
            int originalTicks = spell.getEffectiveCastTime(1, player);
            List<MutableComponent> original = spell.getUniqueInfo(1, player);
            List<String> originalText = original.stream().map(Component::getString).toList();
            setFactor(player, ModAttributes.ALL_CAST_TIME, 0.5, helper);

            List<MutableComponent> details = SpellTooltipValues.wheelDetails(spell, 1, player);
            boolean instant = spell.getCastType() == CastType.INSTANT;
            // An instant spell gets no extra row; any other cast type gets exactly one more row
            // than its own info.
            helper.assertValueEqual(details.size(), original.size() + (instant ? 0 : 1),
                    "wheel detail row count");
            helper.assertTrue(details.subList(0, original.size()).stream()
                            .map(Component::getString).toList().equals(originalText),
                    "wheel changed existing spell details");
            // Calling wheelDetails must not change the list that the spell itself returns
            // afterwards.
            helper.assertTrue(spell.getUniqueInfo(1, player).stream()
                            .map(Component::getString).toList().equals(originalText),
                    "wheel mutated spell-owned info");
            if (!instant) {
                helper.assertTrue(originalTicks > 0, "duration fixture must have a cast time");
                // The last row must be a translatable line whose key matches the cast type, with a
                // continuous label or a long-cast label.
                TranslatableContents contents =
                        (TranslatableContents) details.getLast().getContents();
                String key = spell.getCastType() == CastType.CONTINUOUS
                        ? "tooltip.irons_spellbooks.cast_continuous"
                        : "tooltip.irons_spellbooks.cast_long";
                helper.assertTrue(contents.getKey().equals(key), "wrong wheel duration label");
                // The first argument must be the cast time scaled by 0.5 and formatted by Iron's
                // timeFromTicks with two decimals.
                int adjustedTicks = SpellAttributeMath.scaleWholeValue(originalTicks, 0.5);
                helper.assertTrue(contents.getArgs()[0].equals(
                        Utils.timeFromTicks(adjustedTicks, 2)),
                        "wheel duration did not use the adjusted cast time");
            }
        }
        helper.succeed();
    }

    /**
     * The spell must still be on cooldown, because the map lookup result is used without a check.
     */
    private static int remaining(PlayerCooldowns cooldowns, AbstractSpell spell) {
        return cooldowns.getSpellCooldowns().get(spell.getSpellId()).getCooldownRemaining();
    }

    /**
     * Exposes MeleeAttackGoal's protected cooldown reset and tick counter so a test can read the
     * interval directly.
     */
    private static final class ExposedMeleeAttackGoal extends MeleeAttackGoal {
        private ExposedMeleeAttackGoal(Wolf wolf) {
            // Speed modifier 1.0, and true to keep following the target when it is out of sight.
            super(wolf, 1.0, true);
        }

        private void resetForTest() {
            resetAttackCooldown();
        }

        private int remainingForTest() {
            return getTicksUntilNextAttack();
        }
    }

    /**
     * Exposes WizardAttackGoal's timer reset and its spellAttackDelay field for the delay test.
     */
    private static final class ExposedWizardAttackGoal extends WizardAttackGoal {
        private ExposedWizardAttackGoal(IMagicEntity entity) {
            // Both interval arguments are 20, so the unscaled delay is a single fixed value and
            // the scaled results stay predictable.
            super(entity, 1.0, 20, 20);
        }

        private void resetForTest() {
            // Resets the spell attack timer with argument 0.0, so spellAttackDelay is recomputed
            // from the current attributes.
            resetSpellAttackTimer(0.0);
        }

        private int delayForTest() {
            return spellAttackDelay;
        }
    }

    /**
     * Events posted through the public bus are adjusted from the player's attributes: cost 20 *
     * 0.5 = 10 and cooldown 40 * 0.25 = 10.
     */
    @GameTest(template = "empty")
    public static void publicEventsAdjustSpellbookCostAndCooldown(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        AbstractSpell spell = SpellRegistry.ACUPUNCTURE_SPELL.get();
        setFactor(player, ModAttributes.ALL_COST, 0.5, helper);
        setFactor(player, ModAttributes.ALL_COOLDOWN, 0.25, helper);

        SpellOnCastEvent castEvent = new SpellOnCastEvent(player, spell.getSpellId(), 1,
                20, spell.getSchoolType(), CastSource.SPELLBOOK);
        NeoForge.EVENT_BUS.post(castEvent);
        helper.assertValueEqual(castEvent.getManaCost(), 10, "spellbook mana cost event");

        SpellCooldownAddedEvent.Pre cooldownEvent = new SpellCooldownAddedEvent.Pre(40,
                spell, player, CastSource.SPELLBOOK);
        NeoForge.EVENT_BUS.post(cooldownEvent);
        helper.assertValueEqual(cooldownEvent.getEffectiveCooldown(), 10,
                "spellbook cooldown event");
        helper.succeed();
    }

    /**
     * A spell damage source must match only the tag derived from its own spell id, and inverted
     * predicates must give the opposite answers.
     */
    @GameTest(template = "empty")
    public static void spellDamageSourceMatchesOnlyItsExactVirtualTag(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        AbstractSpell sacrifice = SpellRegistry.SACRIFICE_SPELL.get();
        SpellDamageSource source = SpellDamageSource.source(player, sacrifice);

        // Sacrifice and Blood Slash each get a tag, so matching the wrong one shows up as a false
        // positive.
        var sacrificeTag = spellTag(sacrifice.getSpellResource());
        var bloodSlashTag = spellTag(SpellRegistry.BLOOD_SLASH_SPELL.get().getSpellResource());
        helper.assertTrue(damagePredicate(sacrificeTag)
                        .matches(helper.getLevel(), player.position(), source),
                "Sacrifice damage predicate did not match its spell tag");
        helper.assertTrue(!damagePredicate(bloodSlashTag)
                        .matches(helper.getLevel(), player.position(), source),
                "Sacrifice damage predicate matched a different spell tag");
        // The inverted tag for Sacrifice must reject Sacrifice damage, while the inverted Blood
        // Slash tag below must accept it.
        helper.assertTrue(!damagePredicate(TagPredicate.isNot(sacrificeTag))
                        .matches(helper.getLevel(), player.position(), source),
                "Sacrifice damage incorrectly satisfied an inverted exact-spell predicate");
        helper.assertTrue(damagePredicate(TagPredicate.isNot(bloodSlashTag))
                        .matches(helper.getLevel(), player.position(), source),
                "Sacrifice damage did not satisfy an inverted different-spell predicate");
        helper.succeed();
    }

    /**
     * Wraps a positive tag match in a TagPredicate and delegates to the overload below.
     */
    private static DamageSourcePredicate damagePredicate(TagKey<DamageType> tag) {
        return damagePredicate(TagPredicate.is(tag));
    }

    /**
     * The three empty optionals leave the entity and direct-hit checks unset, so only the tag list
     * decides a match.
     */
    private static DamageSourcePredicate damagePredicate(TagPredicate<DamageType> tag) {
        return new DamageSourcePredicate(
                List.of(tag), Optional.empty(), Optional.empty(), Optional.empty());
    }

    /**
     * Places the spell path under spell/ in the spell's own namespace; for example,
     * irons_spellbooks:sacrifice becomes irons_spellbooks:spell/sacrifice.
     */
    private static TagKey<DamageType> spellTag(ResourceLocation spellId) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath(
                spellId.getNamespace(), "spell/" + spellId.getPath()));
    }

    /**
     * Creates Iron's summoned skeleton by registry id and records the owner through SummonManager,
     * which is what the summon checks in these tests rely on.
     */
    private static SummonedSkeleton summonedSkeleton(GameTestHelper helper, Player owner) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                "irons_spellbooks", "summoned_skeleton");
        Entity entity = BuiltInRegistries.ENTITY_TYPE.get(id).create(helper.getLevel());
        // The assertion throws if the created entity is not a SummonedSkeleton, so the cast below
        // cannot fail.
        helper.assertTrue(entity instanceof SummonedSkeleton,
                "could not create Iron's summoned skeleton");
        SummonedSkeleton skeleton = (SummonedSkeleton) entity;
        SummonManager.setOwner(skeleton, owner);
        return skeleton;
    }

    /**
     * Each of the six vanilla attributes must exist on the entity before verifyPhysicalProfile
     * scales them.
     */
    private static void assertPhysicalAttributesPresent(
            LivingEntity entity, GameTestHelper helper, String name) {
        helper.assertTrue(entity.getAttribute(Attributes.MOVEMENT_SPEED) != null,
                name + " missing movement speed");
        helper.assertTrue(entity.getAttribute(Attributes.MAX_HEALTH) != null,
                name + " missing max health");
        helper.assertTrue(entity.getAttribute(Attributes.ARMOR) != null,
                name + " missing armor");
        helper.assertTrue(entity.getAttribute(Attributes.ARMOR_TOUGHNESS) != null,
                name + " missing armor toughness");
        helper.assertTrue(entity.getAttribute(Attributes.ATTACK_SPEED) != null,
                name + " missing attack speed");
        helper.assertTrue(entity.getAttribute(Attributes.ATTACK_KNOCKBACK) != null,
                name + " missing attack knockback");
    }

    /**
     * Sets one owner factor for all six physical attributes of the chosen profile, synchronizes,
     * then checks each entity attribute against its pre-sync value.
     */
    private static void verifyPhysicalProfile(
            LivingEntity entity, Player owner, double factor, boolean tamed,
            GameTestHelper helper) {
        // Both lists must keep the same order, because entry i of the owner list scales entry i of
        // the entity list.
        List<DeferredHolder<Attribute, Attribute>> ownerAttributes = tamed
                ? List.of(ModAttributes.TAMED_SPEED, ModAttributes.TAMED_MAX_HEALTH,
                ModAttributes.TAMED_ARMOR, ModAttributes.TAMED_ARMOR_TOUGHNESS,
                ModAttributes.TAMED_ATTACK_SPEED, ModAttributes.TAMED_ATTACK_KNOCKBACK)
                : List.of(ModAttributes.SUMMON_SPEED, ModAttributes.SUMMON_MAX_HEALTH,
                ModAttributes.SUMMON_ARMOR, ModAttributes.SUMMON_ARMOR_TOUGHNESS,
                ModAttributes.SUMMON_ATTACK_SPEED, ModAttributes.SUMMON_ATTACK_KNOCKBACK);
        List<Holder<Attribute>> entityAttributes = List.of(
                Attributes.MOVEMENT_SPEED, Attributes.MAX_HEALTH, Attributes.ARMOR,
                Attributes.ARMOR_TOUGHNESS, Attributes.ATTACK_SPEED, Attributes.ATTACK_KNOCKBACK);
        // Base values are read before synchronize so that the scaled values can be compared with
        // them.
        double[] base = entityAttributes.stream()
                .mapToDouble(entity::getAttributeValue).toArray();
        ownerAttributes.forEach(attribute ->
                require(owner.getAttribute(attribute), helper, "physical factor")
                        .setBaseValue(factor));
        TamedMobAttributes.synchronize(entity, owner.getUUID(), owner);
        for (int index = 0; index < entityAttributes.size(); index++) {
            // A zero base becomes factor - 1, so factor 3 gives 2. A nonzero base is multiplied,
            // so a base of 20 with factor 2 gives 40.
            double expected = base[index] == 0.0 ? factor - 1.0 : base[index] * factor;
            helper.assertTrue(Math.abs(entity.getAttributeValue(entityAttributes.get(index))
                            - expected) < 1.0E-6,
                    "physical attribute did not apply at index " + index);
        }
    }

    /**
     * Fails the test with a named message when the entity lacks the attribute, and otherwise
     * returns the instance for chaining.
     */
    private static AttributeInstance require(AttributeInstance instance,
                                             GameTestHelper helper, String name) {
        helper.assertTrue(instance != null, "Player is missing " + name + " attribute");
        return instance;
    }

    /**
     * Writes the base value directly, leaving any modifiers on the attribute in place.
     */
    private static void setFactor(LivingEntity entity, Holder<Attribute> attribute,
                                  double value, GameTestHelper helper) {
        require(entity.getAttribute(attribute), helper, "factor").setBaseValue(value);
    }
}
