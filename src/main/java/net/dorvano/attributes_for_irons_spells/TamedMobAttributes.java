/*
 * Scales the stat attributes of player-owned mobs and summons from their owner's attributes, and
 * records what was applied so that later calls can skip work or undo it. The owner is found first,
 * from the summoner or owner for summons and otherwise from a tamed animal, a tamed horse or a
 * familiar found by reflection. The mob is then sorted into the TAMED or SUMMON scope, which
 * selects the target table and the combat attribute set. The owner's attributes become per-target
 * factors, each applied as a transient modifier, and APPLIED keeps the resulting state per entity.
 * The attack-speed and spell-delay getters read that state.
 */
package net.dorvano.attributes_for_irons_spells;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.dorvano.attributes_for_irons_spells.core.TamedAttributeMath;

public final class TamedMobAttributes {
    /**
     * Fully qualified class name, matched against each superclass name in findFamiliarOwnerMethod,
     * so that class is never referenced directly.
     */
    private static final String FAMILIAR_BASE = "net.alshanex.familiarslib.entity.AbstractSpellCastingPet";
    private static final TagKey<EntityType<?>> IRONS_SUMMONS = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "summons"));

    /**
     * Caches one lookup result per concrete class, including empty results, so the superclass walk
     * and reflection happen once per class rather than on every call.
     */
    private static final Map<Class<?>, Optional<Method>> FAMILIAR_OWNER_METHODS =
            new ConcurrentHashMap<>();
    /**
     * Last state applied to each entity. Keys are weak, so an entity that is no longer referenced
     * elsewhere drops out of the map. A missing entry means no modifiers from this class are
     * recorded.
     */
    private static final Map<LivingEntity, AppliedState> APPLIED = new WeakHashMap<>();

    /**
     * The order is shared with SUMMON_TARGETS and with the factors array: index 4 is attack speed
     * in both tables, and attackSpeedFactor reads it. Entries marked true switch to a flat bonus
     * when the pet's value is zero.
     */
    private static final Target[] TAMED_TARGETS = {
            new Target(Attributes.MOVEMENT_SPEED, ModAttributes.TAMED_SPEED, "tamed_speed"),
            new Target(Attributes.MAX_HEALTH, ModAttributes.TAMED_MAX_HEALTH,
                    "tamed_max_health"),
            new Target(Attributes.ARMOR, ModAttributes.TAMED_ARMOR, "tamed_armor", true),
            new Target(Attributes.ARMOR_TOUGHNESS, ModAttributes.TAMED_ARMOR_TOUGHNESS,
                    "tamed_armor_toughness", true),
            new Target(Attributes.ATTACK_SPEED, ModAttributes.TAMED_ATTACK_SPEED,
                    "tamed_attack_speed"),
            new Target(Attributes.ATTACK_KNOCKBACK, ModAttributes.TAMED_ATTACK_KNOCKBACK,
                    "tamed_attack_knockback", true)
    };
    private static final Target[] SUMMON_TARGETS = {
            new Target(Attributes.MOVEMENT_SPEED, ModAttributes.SUMMON_SPEED, "summon_speed"),
            new Target(Attributes.MAX_HEALTH, ModAttributes.SUMMON_MAX_HEALTH,
                    "summon_max_health"),
            new Target(Attributes.ARMOR, ModAttributes.SUMMON_ARMOR, "summon_armor", true),
            new Target(Attributes.ARMOR_TOUGHNESS, ModAttributes.SUMMON_ARMOR_TOUGHNESS,
                    "summon_armor_toughness", true),
            new Target(Attributes.ATTACK_SPEED, ModAttributes.SUMMON_ATTACK_SPEED,
                    "summon_attack_speed"),
            new Target(Attributes.ATTACK_KNOCKBACK, ModAttributes.SUMMON_ATTACK_KNOCKBACK,
                    "summon_attack_knockback", true)
    };

    private TamedMobAttributes() {
    }

    /**
     * Summons are rejected first, so a summon that is also tamable never counts as tamed. A tame
     * animal or horse with a null owner UUID gives empty, and any other entity falls through to
     * the reflective familiar lookup.
     */
    public static Optional<UUID> ownerUuid(LivingEntity entity) {
        if (isSummon(entity)) {
            return Optional.empty();
        }

        return switch (entity) {
            case TamableAnimal tamed ->
                    tamed.isTame() ? Optional.ofNullable(tamed.getOwnerUUID()) : Optional.empty();
            case AbstractHorse horse ->
                    horse.isTamed() ? Optional.ofNullable(horse.getOwnerUUID()) : Optional.empty();
            default -> familiarOwnerUuid(entity);
        };
    }

    /**
     * The summoner is tried before the generic owner. A non-player summoner or owner gives empty.
     */
    public static Optional<UUID> summonOwnerUuid(LivingEntity entity) {
        if (!isSummon(entity)) {
            return Optional.empty();
        }

        if (entity instanceof IMagicSummon summon
                && summon.getSummoner() instanceof Player player) {
            return Optional.of(player.getUUID());
        }

        if (entity instanceof OwnableEntity ownable
                && ownable.getOwner() instanceof Player player) {
            return Optional.of(player.getUUID());
        }

        return Optional.empty();
    }

    public static Optional<ServerPlayer> onlineOwner(LivingEntity entity) {
        // Only on the server side. The player list lookup gives null for an offline UUID, so map
        // turns an offline owner into empty.
        return entity.level() instanceof ServerLevel serverLevel
                ? attributeOwnerUuid(entity).map(serverLevel.getServer().getPlayerList()::getPlayer)
                : Optional.empty();
    }

    /**
     * Runs for any living entity. When there is no owner, the level is client-side or the owner is
     * offline, it removes whatever this class previously applied.
     */
    public static void synchronize(LivingEntity pet) {
        Optional<UUID> ownerId = attributeOwnerUuid(pet);
        if (ownerId.isEmpty() || !(pet.level() instanceof ServerLevel level)) {
            clear(pet);
            return;
        }

        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerId.get());
        if (owner == null) {
            clear(pet);
            return;
        }

        synchronize(pet, ownerId.get(), owner);
    }

    /**
     * Builds the new state and returns early if it equals the recorded one, so that calling this
     * every tick costs only the factor computation while nothing changes.
     */
    static void synchronize(LivingEntity pet, UUID ownerId, Player owner) {
        Scope scope = scope(pet).orElse(null);
        if (scope == null) {
            clear(pet);
            return;
        }

        Target[] targets = targets(scope);
        double[] factors = new double[targets.length];
        for (int index = 0; index < targets.length; index++) {
            factors[index] = TamedAttributeMath.factor(
                    owner.getAttributeValue(targets[index].ownerAttribute));
        }
        // Only tamed mobs get a spell attack delay factor. It also needs the optional attribute to
        // exist and the owner to have it; otherwise it stays at 1.0, meaning no change.
        double spellAttackDelayFactor = scope == Scope.TAMED
                ? ModAttributes.tamedSpellAttackDelay()
                .filter(attribute -> owner.getAttribute(attribute) != null)
                .map(attribute -> TamedAttributeMath.factor(
                        owner.getAttributeValue(attribute)))
                .orElse(1.0)
                : 1.0;

        AppliedState next = new AppliedState(ownerId, scope, factors,
                spellAttackDelayFactor);
        AppliedState previous = APPLIED.get(pet);
        if (next.equals(previous)) {
            return;
        }

        // Keeps the health fraction across a max-health change. For example, 10 of 20 health with
        // max health raised to 30 becomes 15. The guard avoids dividing by zero when max health is
        // 0.
        float healthRatio = pet.getMaxHealth() > 0.0F
                ? pet.getHealth() / pet.getMaxHealth()
                : 1.0F;

        // Modifier ids differ by scope, so when a mob switches between tamed and summon, the old
        // scope's modifiers would otherwise stay on it.
        if (previous != null && previous.scope != scope) {
            removeModifiers(pet, targets(previous.scope));
        }
        for (int index = 0; index < targets.length; index++) {
            apply(pet, targets[index], factors[index]);
        }

        pet.setHealth(Math.clamp(healthRatio * pet.getMaxHealth(), 0.0F, pet.getMaxHealth()));
        APPLIED.put(pet, next);
    }

    /**
     * Idempotent per target: it removes this target's modifier id before deciding whether to add a
     * new one, so repeated calls never stack. A factor of exactly 1.0 leaves the attribute without
     * this modifier. A pet without the attribute is skipped.
     */
    private static void apply(LivingEntity pet, Target target, double factor) {
        AttributeInstance instance = pet.getAttribute(target.petAttribute);
        if (instance == null) {
            return;
        }
        // Preserve every non-Attributes-for-Irons-Spells modifier and replace only
        // this mod's owned state.
        instance.removeModifier(target.modifierId);
        if (factor == 1.0) {
            return;
        }

        // A multiplier has no effect on a zero value, so such attributes get the amount added instead.
        boolean additiveFallback = target.additiveWhenZero && instance.getValue() == 0.0;
        instance.addTransientModifier(new AttributeModifier(
                target.modifierId,
                TamedAttributeMath.modifierAmount(factor),
                additiveFallback
                        ? AttributeModifier.Operation.ADD_VALUE
                        : AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /**
     * A no-op when nothing is recorded. Both target tables are cleared, and the health fraction is
     * preserved in the same way as in synchronize.
     */
    private static void clear(LivingEntity pet) {
        if (APPLIED.remove(pet) == null) {
            return;
        }

        float healthRatio = pet.getMaxHealth() > 0.0F
                ? pet.getHealth() / pet.getMaxHealth()
                : 1.0F;
        removeModifiers(pet, TAMED_TARGETS);
        removeModifiers(pet, SUMMON_TARGETS);
        pet.setHealth(Math.clamp(healthRatio * pet.getMaxHealth(), 0.0F, pet.getMaxHealth()));
    }

    private static void removeModifiers(LivingEntity pet, Target[] targets) {
        for (Target target : targets) {
            AttributeInstance instance = pet.getAttribute(target.petAttribute);
            if (instance != null) {
                instance.removeModifier(target.modifierId);
            }
        }
    }

    /**
     * Chooses the summon or tamed combat attribute set. The result is empty for entities with
     * neither scope, and the damage and life-steal handlers use that emptiness as their check for
     * whether a mob counts.
     */
    static Optional<CombatAttributes> combatAttributes(LivingEntity entity) {
        return scope(entity).map(scope -> scope == Scope.SUMMON
                ? new CombatAttributes(
                ModAttributes.SUMMON_DAMAGE,
                ModAttributes.SUMMON_DAMAGE_RESISTANCE,
                ModAttributes.SUMMON_BLAST_RESISTANCE,
                ModAttributes.SUMMON_RANGED_RESISTANCE,
                ModAttributes.SUMMON_MAGIC_RESISTANCE,
                ModAttributes.SUMMON_DODGE_CHANCE,
                ModAttributes.SUMMON_LIFE_STEAL)
                : new CombatAttributes(
                ModAttributes.TAMED_DAMAGE,
                ModAttributes.TAMED_DAMAGE_RESISTANCE,
                ModAttributes.TAMED_BLAST_RESISTANCE,
                ModAttributes.TAMED_RANGED_RESISTANCE,
                ModAttributes.TAMED_MAGIC_RESISTANCE,
                ModAttributes.TAMED_DODGE_CHANCE,
                ModAttributes.TAMED_LIFE_STEAL));
    }

    /**
     * Summon ownership wins. ownerUuid already returns empty for summons, so a summon without a
     * player owner yields empty.
     */
    private static Optional<UUID> attributeOwnerUuid(LivingEntity entity) {
        Optional<UUID> summonOwner = summonOwnerUuid(entity);
        return summonOwner.isPresent() ? summonOwner : ownerUuid(entity);
    }

    /**
     * A summon is always SUMMON, even with no owner. TAMED requires an owner UUID.
     */
    private static Optional<Scope> scope(LivingEntity entity) {
        if (isSummon(entity)) {
            return Optional.of(Scope.SUMMON);
        }
        return ownerUuid(entity).isPresent()
                ? Optional.of(Scope.TAMED)
                : Optional.empty();
    }

    static boolean isSummonEntity(LivingEntity entity) {
        return isSummon(entity);
    }

    /**
     * Gives 1.0 until synchronize has recorded a state. Index 4 is the attack speed target in both
     * tables.
     */
    public static double attackSpeedFactor(LivingEntity entity) {
        AppliedState state = APPLIED.get(entity);
        return state == null ? 1.0 : state.factors[4];
    }

    /**
     * Gives 1.0 for summons and for entities with no recorded state.
     */
    public static double spellAttackDelayFactor(LivingEntity entity) {
        AppliedState state = APPLIED.get(entity);
        return state == null || state.scope != Scope.TAMED
                ? 1.0
                : state.spellAttackDelayFactor;
    }

    /**
     * Either the summon interface or membership in the summons entity type tag makes an entity a
     * summon.
     */
    private static boolean isSummon(LivingEntity entity) {
        return entity instanceof IMagicSummon || entity.getType().is(IRONS_SUMMONS);
    }

    private static Target[] targets(Scope scope) {
        return scope == Scope.SUMMON ? SUMMON_TARGETS : TAMED_TARGETS;
    }

    /**
     * Any reflective or runtime failure is logged at debug level and treated as having no owner. A
     * non-UUID return value also gives empty.
     */
    private static Optional<UUID> familiarOwnerUuid(LivingEntity entity) {
        Optional<Method> method = FAMILIAR_OWNER_METHODS.computeIfAbsent(
                entity.getClass(), TamedMobAttributes::findFamiliarOwnerMethod);
        if (method.isEmpty()) {
            return Optional.empty();
        }

        try {
            Object value = method.get().invoke(entity);
            return value instanceof UUID uuid ? Optional.of(uuid) : Optional.empty();
        } catch (ReflectiveOperationException | RuntimeException exception) {
            AttributesForIronsSpells.LOGGER.debug("Could not resolve an Alshanex familiar owner", exception);
            return Optional.empty();
        }
    }

    /**
     * Walks the class chain by name. If the familiar base is found, it looks up the public
     * no-argument method on the concrete type, which also finds inherited public methods.
     */
    private static Optional<Method> findFamiliarOwnerMethod(Class<?> type) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            if (FAMILIAR_BASE.equals(current.getName())) {
                try {
                    return Optional.of(type.getMethod("getOwnerUUID"));
                } catch (NoSuchMethodException exception) {
                    return Optional.empty();
                }
            }
        }
        return Optional.empty();
    }

    private enum Scope {
        TAMED,
        SUMMON
    }

    record CombatAttributes(
            Holder<Attribute> damage,
            Holder<Attribute> damageResistance,
            Holder<Attribute> blastResistance,
            Holder<Attribute> rangedResistance,
            Holder<Attribute> magicResistance,
            Holder<Attribute> dodgeChance,
            Holder<Attribute> lifeSteal) {
    }

    private record Target(
            Holder<Attribute> petAttribute,
            Holder<Attribute> ownerAttribute,
            ResourceLocation modifierId,
            boolean additiveWhenZero) {
        /**
         * Short form of the constructor, with additiveWhenZero false. Both forms build the
         * modifier id in the same namespace from the given path.
         */
        private Target(Holder<Attribute> petAttribute, Holder<Attribute> ownerAttribute,
                       String id) {
            this(petAttribute, ownerAttribute,
                    ResourceLocation.fromNamespaceAndPath("ais", id), false);
        }

        private Target(Holder<Attribute> petAttribute, Holder<Attribute> ownerAttribute,
                       String id, boolean additiveWhenZero) {
            this(petAttribute, ownerAttribute,
                    ResourceLocation.fromNamespaceAndPath("ais", id), additiveWhenZero);
        }
    }

    private record AppliedState(
            UUID ownerId, Scope scope, double[] factors,
            double spellAttackDelayFactor) {
        /**
         * The record's default equality would compare the factors array by reference, which would
         * make every fresh state look changed. Arrays are compared by content, and doubles with
         * Double.compare.
         */
        @Override
        public boolean equals(Object other) {
            return other instanceof AppliedState state
                    && ownerId.equals(state.ownerId) && scope == state.scope
                    && Double.compare(spellAttackDelayFactor,
                    state.spellAttackDelayFactor) == 0
                    && Arrays.equals(factors, state.factors);
        }

        @Override
        public int hashCode() {
            // Consistent with equals: it hashes the array contents rather than the array
            // reference.
            int result = 31 * (31 * ownerId.hashCode() + scope.hashCode())
                    + Arrays.hashCode(factors);
            return 31 * result
                    + Double.hashCode(spellAttackDelayFactor);
        }
    }
}
