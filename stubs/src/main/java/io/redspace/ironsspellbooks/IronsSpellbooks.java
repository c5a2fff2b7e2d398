// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the mod class, which sets up its registries on the mod bus.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.registries.EntityRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.NewRegistryEvent;

@Mod(IronsSpellbooks.MODID)
public class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    public IronsSpellbooks(IEventBus modEventBus) {
        // Schools first, so their RegisterEvent comes before the spells'.
        modEventBus.addListener(NewRegistryEvent.class, event -> {
            event.register(SchoolRegistry.REGISTRY);
            event.register(SpellRegistry.REGISTRY);
        });
        SchoolRegistry.register(modEventBus);
        SpellRegistry.register(modEventBus);
        AttributeRegistry.register(modEventBus);
        EntityRegistry.register(modEventBus);
    }
}
