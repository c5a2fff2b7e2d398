// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the client's magic state; here the local player's spell selection.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;

import net.minecraft.client.Minecraft;

public class ClientMagicData {
    private static SpellSelectionManager spellSelectionManager;

    public static SpellSelectionManager getSpellSelectionManager() {
        if (spellSelectionManager == null) {
            updateSpellSelectionManager();
        }
        return spellSelectionManager;
    }

    public static void updateSpellSelectionManager() {
        spellSelectionManager = new SpellSelectionManager(Minecraft.getInstance().player);
    }
}
