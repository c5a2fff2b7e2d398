/*
 * Redirects the mana cost and cooldown lookups inside the active-spell and scroll tooltip builders
 * to SpellTooltipValues, so both tooltips print the values that class derives from the player.
 * Each builder gets one redirect per lookup. A handler's parameters are the redirected call's
 * receiver and arguments, followed by the builder's own parameters.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.util.TooltipsUtils;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.dorvano.attributes_for_irons_spells.SpellTooltipValues;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes the spellbook and scroll tooltips show the mana cost and cooldown that casting charges.
 */
@Mixin(value = TooltipsUtils.class, remap = false)
public abstract class TooltipsUtilsMixin {
    private static final String GET_MANA_COST = "Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;getManaCost(I)I";
    /**
     * JVM descriptor of MagicManager.getEffectiveSpellCooldown(AbstractSpell, Player, CastSource)
     * returning int. Both cooldown redirects share it, and it must match the called method's
     * signature exactly for the call to be found.
     */
    private static final String GET_COOLDOWN = "Lio/redspace/ironsspellbooks/capabilities/magic/MagicManager;"
            + "getEffectiveSpellCooldown(Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;"
            + "Lnet/minecraft/world/entity/player/Player;Lio/redspace/ironsspellbooks/api/spells/CastSource;)I";

    @Redirect(method = "formatActiveSpellTooltip", at = @At(value = "INVOKE", target = GET_MANA_COST))
    private static int ais$activeSpellManaCost(
            AbstractSpell spell, int level, ItemStack stack, SpellData spellData, CastSource castSource, LocalPlayer player) {
        // The tooltip's LocalPlayer is forwarded, so the cost is scaled by the attributes of
        // whoever views it.
        return SpellTooltipValues.manaCost(spell, level, player);
    }

    @Redirect(method = "formatActiveSpellTooltip", at = @At(value = "INVOKE", target = GET_COOLDOWN))
    private static int ais$activeSpellCooldown(
            AbstractSpell spell, Player player, CastSource source,
            ItemStack stack, SpellData spellData, CastSource castSource, LocalPlayer localPlayer) {
        // Forwards the player and cast source that the original cooldown call received. With
        // ALL_COOLDOWN at 0.5, the test expects the shown time to be half of the scroll cooldown.
        return SpellTooltipValues.cooldown(spell, player, source);
    }

    @Redirect(method = "formatScrollTooltip", at = @At(value = "INVOKE", target = GET_MANA_COST))
    private static int ais$scrollManaCost(AbstractSpell spell, int level, ItemStack stack, Player player) {
        // Scroll tooltips scale the cost for the player the builder was given.
        return SpellTooltipValues.manaCost(spell, level, player);
    }

    @Redirect(method = "formatScrollTooltip", at = @At(value = "INVOKE", target = GET_COOLDOWN))
    private static int ais$scrollCooldown(
            AbstractSpell spell, Player player, CastSource source, ItemStack stack, Player scrollPlayer) {
        // Same forwarding as the active-spell cooldown, using the scroll call's own player and
        // source.
        return SpellTooltipValues.cooldown(spell, player, source);
    }
}
