// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the single-use scroll item and the spell each scroll stack holds.
package io.redspace.ironsspellbooks.item;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Scroll extends Item {
    // The stand-in ItemStack has no data components, so the stack's spell is kept here.
    private static final Map<ItemStack, SpellData> SPELLS = Collections.synchronizedMap(new WeakHashMap<>());

    public static void setSpell(ItemStack stack, SpellData spellData) {
        SPELLS.put(stack, spellData);
    }

    /** The stack's spell, or "none" at level 0. */
    public static SpellData getSpell(ItemStack stack) {
        SpellData spellData = SPELLS.get(stack);
        return spellData != null ? spellData : new SpellData(SpellRegistry.none(), 0);
    }

    /** Uses up one scroll, except for creative players. */
    public void removeScrollAfterCast(ServerPlayer serverPlayer, ItemStack stack) {
        if (!serverPlayer.isCreative()) {
            stack.shrink(1);
        }
    }
}
