/*
 * Replaces two calls inside the spell wheel's render method with values from SpellTooltipValues,
 * so the wheel's detail lines and its mana figure are computed by that class. Each handler
 * receives the redirected call's receiver and arguments first, then render's own graphics and
 * delta tracker.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.dorvano.attributes_for_irons_spells.SpellTooltipValues;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes the spell wheel show the effective mana cost and, for non-instant spells, the effective
 * cast time after the spell's own details.
 */
@Mixin(value = SpellWheelOverlay.class, remap = false)
public abstract class SpellWheelOverlayMixin {
    @Redirect(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;getUniqueInfo(ILnet/minecraft/world/entity/LivingEntity;)Ljava/util/List;"
            )
    )
    private List<MutableComponent> ais$showEffectiveDetails(
            AbstractSpell spell, int level, LivingEntity entity, GuiGraphics graphics, DeltaTracker deltaTracker) {
        // The spell, level and entity that render passed to getUniqueInfo go to wheelDetails, and
        // the list it returns replaces the spell's own detail lines.
        return SpellTooltipValues.wheelDetails(spell, level, entity);
    }

    @Redirect(
            method = "render",
            at = @At(value = "INVOKE", target = "Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;getManaCost(I)I")
    )
    private int ais$showEffectiveManaCost(AbstractSpell spell, int level, GuiGraphics graphics, DeltaTracker deltaTracker) {
        // getManaCost(int) carries no entity, so the client's local player is read here to scale
        // the cost. With a 0.5 cost factor, the test expects round(cost × 0.5) to be drawn.
        return SpellTooltipValues.manaCost(spell, level, Minecraft.getInstance().player);
    }
}
