// Stand-in for Minecraft 1.21.1: the built-in registries, and REGISTRY, the registry of registries
// (NeoForge adds the registries of mods to it) in the order their RegisterEvent fires.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE));

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Registry<T> add(Registry<T> registry) {
        REGISTRY.register((ResourceKey) registry.key(), registry, RegistrationInfo.BUILT_IN);
        return registry;
    }
}
