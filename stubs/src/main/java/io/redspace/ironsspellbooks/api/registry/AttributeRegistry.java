// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: its player attributes for cooldown and cast time reduction.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only two attributes exist here; Iron's Spells also registers mana, spell power and school
 * resistance attributes, among others.
 */
public final class AttributeRegistry {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, IronsSpellbooks.MODID);

    /** 1.0 is neutral; higher values shorten cooldowns. */
    public static final DeferredHolder<Attribute, Attribute> COOLDOWN_REDUCTION = reduction("cooldown_reduction");
    /** 1.0 is neutral; higher values shorten cast times. */
    public static final DeferredHolder<Attribute, Attribute> CAST_TIME_REDUCTION = reduction("cast_time_reduction");

    private static DeferredHolder<Attribute, Attribute> reduction(String name) {
        return ATTRIBUTES.register(name, () ->
                new RangedAttribute("attribute.irons_spellbooks." + name, 1.0, 0.0, 10.0).setSyncable(true));
    }

    public static void register(IEventBus modEventBus) {
        ATTRIBUTES.register(modEventBus);
        modEventBus.addListener(EntityAttributeModificationEvent.class, AttributeRegistry::addToPlayers);
    }

    private static void addToPlayers(EntityAttributeModificationEvent event) {
        event.add(EntityType.PLAYER, COOLDOWN_REDUCTION);
        event.add(EntityType.PLAYER, CAST_TIME_REDUCTION);
    }
}
