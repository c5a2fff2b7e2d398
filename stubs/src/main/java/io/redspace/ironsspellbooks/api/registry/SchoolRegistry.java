// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the registry of schools of magic, each with its damage type.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Five schools exist here; Iron's Spells also has ice, holy, nature, eldritch and aqua schools.
 */
public final class SchoolRegistry {
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(IronsSpellbooks.MODID, "schools"));
    public static final MappedRegistry<SchoolType> REGISTRY = new MappedRegistry<>(SCHOOL_REGISTRY_KEY);
    private static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SCHOOL_REGISTRY_KEY, IronsSpellbooks.MODID);

    public static final DeferredHolder<SchoolType, SchoolType> FIRE = school("fire");
    public static final DeferredHolder<SchoolType, SchoolType> LIGHTNING = school("lightning");
    public static final DeferredHolder<SchoolType, SchoolType> BLOOD = school("blood");
    public static final DeferredHolder<SchoolType, SchoolType> ENDER = school("ender");
    public static final DeferredHolder<SchoolType, SchoolType> EVOCATION = school("evocation");

    /** Registers the school's magic damage type (e.g. irons_spellbooks:fire_magic) right away. */
    private static DeferredHolder<SchoolType, SchoolType> school(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(IronsSpellbooks.MODID, name);
        Holder<DamageType> damageType = DamageSources.register(
                ResourceLocation.fromNamespaceAndPath(IronsSpellbooks.MODID, name + "_magic"), Tags.DamageTypes.IS_MAGIC);
        return SCHOOLS.register(name, () -> new SchoolType(id, damageType));
    }

    public static void register(IEventBus modEventBus) {
        SCHOOLS.register(modEventBus);
    }
}
