// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the spells a player can select, gathered from SpellSelectionEvent listeners.
package io.redspace.ironsspellbooks.api.magic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;

public class SpellSelectionManager {
    private final List<SelectionOption> selectionOptions = new ArrayList<>();

    /** Without a player there are no options. */
    public SpellSelectionManager(Player player) {
        if (player != null) {
            NeoForge.EVENT_BUS.post(new SpellSelectionEvent(player, this));
        }
    }

    public List<SelectionOption> getAllSpells() {
        return Collections.unmodifiableList(selectionOptions);
    }

    /** The first option, or the "none" spell at level 0 when there is none. */
    public SpellData getSelectedSpellData() {
        return selectionOptions.isEmpty() ? new SpellData(SpellRegistry.none(), 0) : selectionOptions.getFirst().spellData();
    }

    public record SelectionOption(SpellData spellData, String slot) {
    }

    public static class SpellSelectionEvent extends Event {
        private final Player entity;
        private final SpellSelectionManager manager;

        public SpellSelectionEvent(Player entity, SpellSelectionManager manager) {
            this.entity = entity;
            this.manager = manager;
        }

        public Player getEntity() {
            return entity;
        }

        public void addSelectionOption(SpellData spellData, String slotId, int localSlotIndex) {
            manager.selectionOptions.add(new SelectionOption(spellData, slotId));
        }
    }
}
