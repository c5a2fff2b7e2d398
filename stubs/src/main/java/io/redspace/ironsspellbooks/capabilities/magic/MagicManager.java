// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the server's spell casting rules; here only cooldown length.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

public class MagicManager {
    /** The spell's cooldown divided by the player's cooldown reduction (1.0 when the player lacks it). */
    public static int getEffectiveSpellCooldown(AbstractSpell spell, Player player, CastSource castSource) {
        AttributeInstance reduction = player == null ? null : player.getAttribute(AttributeRegistry.COOLDOWN_REDUCTION);
        double factor = reduction == null ? 1.0 : reduction.getValue();
        return (int) Math.round(spell.getSpellCooldown() / Math.max(0.05, factor));
    }
}
