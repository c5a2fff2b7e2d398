/*
 * Mod entry point: hooks the static attribute register, the dynamic attribute listener and the
 * player attribute hook to the mod bus, and registers three handler classes on the game bus.
 */
package net.dorvano.attributes_for_irons_spells;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(AttributesForIronsSpells.MOD_ID)
public final class AttributesForIronsSpells {
    public static final String MOD_ID = "ais";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AttributesForIronsSpells(IEventBus modEventBus) {
        // Compatibility is switched on before the deferred register is attached to the bus.
        if (ModList.get().isLoaded("alshanex_familiars")) {
            ModAttributes.enableAlshanexCompatibility();
        }
        ModAttributes.ATTRIBUTES.register(modEventBus);
        // Lowest priority runs this after higher-priority listeners of the same event, so their
        // spell and school ids are already present when the key set is read.
        modEventBus.addListener(EventPriority.LOWEST, DynamicSpellAttributes::onRegister);
        modEventBus.addListener(ModAttributes::addPlayerAttributes);

        NeoForge.EVENT_BUS.register(SpellAttributeEvents.class);
        NeoForge.EVENT_BUS.register(TamedMobEvents.class);
        NeoForge.EVENT_BUS.register(AisCommands.class);
    }
}
