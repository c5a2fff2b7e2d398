// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: its entity types, their attributes and the summons tag.
package io.redspace.ironsspellbooks.registries;

import java.util.List;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.entity.mobs.SummonedSkeleton;
import io.redspace.ironsspellbooks.entity.spells.spectral_steed.SpectralSteed;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class EntityRegistry {
    public static final TagKey<EntityType<?>> SUMMONS =
            TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath(IronsSpellbooks.MODID, "summons"));
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, IronsSpellbooks.MODID);

    public static final DeferredHolder<EntityType<?>, EntityType<SummonedSkeleton>> SUMMONED_SKELETON =
            ENTITIES.register("summoned_skeleton", () -> new EntityType<SummonedSkeleton>(SummonedSkeleton::new));
    public static final DeferredHolder<EntityType<?>, EntityType<SpectralSteed>> SPECTRAL_STEED =
            ENTITIES.register("spectral_steed", () -> new EntityType<SpectralSteed>(SpectralSteed::new));

    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
        // After the entries are in: their attributes and their tag.
        modEventBus.addListener(EventPriority.LOW, RegisterEvent.class, EntityRegistry::afterEntityTypes);
    }

    private static void afterEntityTypes(RegisterEvent event) {
        if (!event.getRegistryKey().equals(Registries.ENTITY_TYPE)) {
            return;
        }
        DefaultAttributes.put(SUMMONED_SKELETON.get(), SummonedSkeleton.createAttributes().build());
        DefaultAttributes.put(SPECTRAL_STEED.get(), SpectralSteed.createAttributes().build());
        tagAsSummon(SUMMONED_SKELETON.getId());
        tagAsSummon(SPECTRAL_STEED.getId());
    }

    private static void tagAsSummon(ResourceLocation id) {
        // Here the tag is bound in code to these two types, and each call replaces the holder's
        // tags; in the game, entity tags come from data packs.
        BuiltInRegistries.ENTITY_TYPE.getHolder(id).orElseThrow().bindTags(List.of(SUMMONS));
    }
}
