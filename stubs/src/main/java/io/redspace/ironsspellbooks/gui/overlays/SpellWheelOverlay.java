// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the spell wheel overlay; draws the selected spell's details as text.
package io.redspace.ironsspellbooks.gui.overlays;

import java.util.List;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Draws plain text rows for the selected spell only; Iron's Spells' overlay draws a radial wheel
 * of the selectable spells with icons while its key is held.
 */
public class SpellWheelOverlay {
    /** Draws the selected spell's name, level, mana cost and own lines, one per row; nothing without a player or spell. */
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }
        SpellData selected = ClientMagicData.getSpellSelectionManager().getSelectedSpellData();
        AbstractSpell spell = selected.getSpell();
        if (spell == SpellRegistry.none()) {
            return;
        }
        int level = selected.getLevel();
        List<MutableComponent> info = spell.getUniqueInfo(level, player);
        int y = 0;
        guiGraphics.drawString(minecraft.font, Component.translatable("spell." + spell.getSpellResource().getNamespace() + "."
                + spell.getSpellResource().getPath()), 0, y, 0xFFFFFF);
        guiGraphics.drawString(minecraft.font, Component.translatable("ui.irons_spellbooks.level", level), 0, y += 10, 0xFFFFFF);
        guiGraphics.drawString(minecraft.font, Component.translatable("ui.irons_spellbooks.mana_cost", spell.getManaCost(level)),
                0, y += 10, 0x55FFFF);
        for (MutableComponent line : info) {
            guiGraphics.drawString(minecraft.font, line, 0, y += 10, 0xFFFFFF);
        }
    }
}
