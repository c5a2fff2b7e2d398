/*
 * Creates one attribute for every spell and every school id in each SpellAttributeIds.Kind while
 * the spell and school registry events are handled. Ids are turned into pending entries first,
 * then the built-in attribute registry is unfrozen. Each attribute is added, or its existing
 * holder reused, before the registry is frozen again. Holders go into two maps keyed by external
 * id and kind, which the lookup methods read. Keys of LEVEL attributes are also recorded so
 * isInnateLevelAttribute can recognise them.
 */
package net.dorvano.attributes_for_irons_spells;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;

public final class DynamicSpellAttributes {
    /**
     * Upper bound of every dynamic attribute; each RangedAttribute keeps its value between 0 and
     * this.
     */
    private static final double MAXIMUM_VALUE = 1024.0D;
    /**
     * Filled during registration and read by the lookups afterwards; stays empty if registration
     * was skipped.
     */
    private static final Map<DynamicKey, Holder.Reference<Attribute>> SPELL_ATTRIBUTES = new ConcurrentHashMap<>();
    private static final Map<DynamicKey, Holder.Reference<Attribute>> SCHOOL_ATTRIBUTES = new ConcurrentHashMap<>();
    /**
     * Registry keys of the LEVEL-kind dynamic attributes, checked by isInnateLevelAttribute.
     */
    private static final Set<ResourceKey<Attribute>> INNATE_LEVEL_KEYS = ConcurrentHashMap.newKeySet();

    private DynamicSpellAttributes() {
    }

    /**
     * Reacts only to the spell and school registry events and reads each registry's key set once
     * per event.
     */
    public static void onRegister(RegisterEvent event) {
        if (event.getRegistryKey().equals(SpellRegistry.SPELL_REGISTRY_KEY)) {
            Registry<?> registry = event.getRegistry(SpellRegistry.SPELL_REGISTRY_KEY);
            registerAll(registry.keySet(), Scope.SPELL);
        } else if (event.getRegistryKey().equals(SchoolRegistry.SCHOOL_REGISTRY_KEY)) {
            Registry<?> registry = event.getRegistry(SchoolRegistry.SCHOOL_REGISTRY_KEY);
            registerAll(registry.keySet(), Scope.SCHOOL);
        }
    }

    /**
     * Empty when no attribute was registered for that id and kind, such as an id absent from the
     * registry when the event ran.
     */
    public static Optional<Holder.Reference<Attribute>> spell(ResourceLocation id, SpellAttributeIds.Kind kind) {
        return Optional.ofNullable(SPELL_ATTRIBUTES.get(new DynamicKey(id, kind)));
    }

    public static Optional<Holder.Reference<Attribute>> school(ResourceLocation id, SpellAttributeIds.Kind kind) {
        return Optional.ofNullable(SCHOOL_ATTRIBUTES.get(new DynamicKey(id, kind)));
    }

    public static Collection<Holder.Reference<Attribute>> spellHolders(SpellAttributeIds.Kind kind) {
        return holdersFor(SPELL_ATTRIBUTES, kind);
    }

    public static Collection<Holder.Reference<Attribute>> schoolHolders(SpellAttributeIds.Kind kind) {
        return holdersFor(SCHOOL_ATTRIBUTES, kind);
    }

    /**
     * Returns an unmodifiable snapshot with spell holders first, then school holders.
     */
    public static Collection<Holder.Reference<Attribute>> allHolders() {
        List<Holder.Reference<Attribute>> holders =
                new ArrayList<>(SPELL_ATTRIBUTES.size() + SCHOOL_ATTRIBUTES.size());
        holders.addAll(SPELL_ATTRIBUTES.values());
        holders.addAll(SCHOOL_ATTRIBUTES.values());
        return List.copyOf(holders);
    }

    /**
     * True for the global ALL attribute and for every dynamic LEVEL attribute; null or unkeyed
     * holders give false.
     */
    public static boolean isInnateLevelAttribute(Holder<Attribute> attribute) {
        if (attribute == null) {
            return false;
        }
        if (attribute.is(ModAttributes.ALL.getKey())) {
            return true;
        }
        return attribute.unwrapKey().map(INNATE_LEVEL_KEYS::contains).orElse(false);
    }

    /**
     * Filters one map by kind; Stream.toList returns an unmodifiable list.
     */
    private static Collection<Holder.Reference<Attribute>> holdersFor(
            Map<DynamicKey, Holder.Reference<Attribute>> attributes, SpellAttributeIds.Kind kind) {
        return attributes.entrySet().stream()
                .filter(entry -> entry.getKey().kind == kind)
                .map(Map.Entry::getValue)
                .toList();
    }

    /**
     * A MappedRegistry is required because that type offers unfreeze and freeze. Entries are
     * prepared before unfreezing, so an empty id set never unfreezes the registry.
     */
    private static void registerAll(Set<ResourceLocation> externalIds, Scope scope) {
        if (!(BuiltInRegistries.ATTRIBUTE instanceof MappedRegistry<Attribute> attributeRegistry)) {
            AttributesForIronsSpells.LOGGER.error("Attribute registry is not mutable; skipping {} attributes", scope);
            return;
        }

        List<PendingAttribute> pending = prepare(externalIds, scope);
        if (pending.isEmpty()) {
            return;
        }

        // The attribute registry is temporarily unfrozen so per-spell/per-school attributes can be added late.
        attributeRegistry.unfreeze();
        try {
            for (PendingAttribute entry : pending) {
                registerOne(attributeRegistry, entry);
            }
        } finally {
            // Refreezing sits in finally so it happens even if registration throws. A failing
            // refreeze is logged, not rethrown.
            try {
                attributeRegistry.freeze();
            } catch (RuntimeException exception) {
                AttributesForIronsSpells.LOGGER.error(
                        "Failed to refreeze the attribute registry after {} registration", scope, exception);
            }
        }
    }

    /**
     * Yields one entry per id per kind, each with an attribute id in the mod's own namespace and a
     * path built by SpellAttributeIds. A RuntimeException while building the path or id skips only
     * that id and kind, and null ids are dropped.
     */
    private static List<PendingAttribute> prepare(Set<ResourceLocation> externalIds, Scope scope) {
        List<PendingAttribute> pending = new ArrayList<>();
        for (ResourceLocation externalId : externalIds) {
            if (externalId == null) {
                continue;
            }
            for (SpellAttributeIds.Kind kind : EnumSet.allOf(SpellAttributeIds.Kind.class)) {
                try {
                    String path = scope == Scope.SPELL
                            ? SpellAttributeIds.spell(externalId.getNamespace(), externalId.getPath(), kind)
                            : SpellAttributeIds.school(externalId.getNamespace(), externalId.getPath(), kind);
                    ResourceLocation attributeId = ResourceLocation.fromNamespaceAndPath(AttributesForIronsSpells.MOD_ID, path);
                    pending.add(new PendingAttribute(scope, externalId, kind, attributeId));
                } catch (RuntimeException exception) {
                    AttributesForIronsSpells.LOGGER.warn("Skipping malformed {} id {}", scope, externalId);
                }
            }
        }
        return pending;
    }

    /**
     * Reuses a holder already in the registry under this attribute id, so a repeated event maps
     * the same attribute again instead of registering it twice. A new attribute starts at the
     * kind's default, ranges from 0 to MAXIMUM_VALUE and is marked syncable. Any failure skips
     * only this entry.
     */
    private static void registerOne(MappedRegistry<Attribute> registry, PendingAttribute entry) {
        try {
            Holder.Reference<Attribute> holder = registry.getHolder(entry.attributeId)
                    .orElseGet(() -> {
                        ResourceKey<Attribute> key = ResourceKey.create(Registries.ATTRIBUTE, entry.attributeId);
                        double defaultValue = entry.kind.defaultValue();
                        Attribute attribute = new RangedAttribute(
                                        descriptionId(entry.scope, entry.kind),
                                        defaultValue,
                                        0.0D,
                                        MAXIMUM_VALUE)
                                .setSyncable(true);
                        return registry.register(key, attribute, RegistrationInfo.BUILT_IN);
                    });

            // A later put for the same external id and kind replaces the earlier holder.
            mapFor(entry.scope).put(new DynamicKey(entry.externalId, entry.kind), holder);
            if (entry.kind == SpellAttributeIds.Kind.LEVEL) {
                holder.unwrapKey().ifPresent(INNATE_LEVEL_KEYS::add);
            }
        } catch (RuntimeException exception) {
            AttributesForIronsSpells.LOGGER.warn(
                    "Skipping dynamic attribute {} for {} {}", entry.attributeId, entry.scope, entry.externalId, exception);
        }
    }

    /**
     * The key depends only on scope and kind, so all spells share one name key per kind. SCHOOL
     * with COOLDOWN gives attribute.name.ais.school_cooldown, and SPELL with LEVEL gives
     * attribute.name.ais.spell.
     */
    private static String descriptionId(Scope scope, SpellAttributeIds.Kind kind) {
        String scopeName = scope == Scope.SPELL ? "spell" : "school";
        String suffix = switch (kind) {
            case LEVEL -> "";
            case COOLDOWN -> "_cooldown";
            case CAST_TIME -> "_cast_time";
            case COST -> "_cost";
        };
        return "attribute.name." + AttributesForIronsSpells.MOD_ID + "." + scopeName + suffix;
    }

    private static Map<DynamicKey, Holder.Reference<Attribute>> mapFor(Scope scope) {
        return scope == Scope.SPELL ? SPELL_ATTRIBUTES : SCHOOL_ATTRIBUTES;
    }

    public enum Scope {
        SPELL,
        SCHOOL
    }

    /**
     * Record equality lets a freshly built key find the stored entry.
     */
    private record DynamicKey(ResourceLocation externalId, SpellAttributeIds.Kind kind) {
    }

    private record PendingAttribute(
            Scope scope, ResourceLocation externalId, SpellAttributeIds.Kind kind, ResourceLocation attributeId) {
    }
}
