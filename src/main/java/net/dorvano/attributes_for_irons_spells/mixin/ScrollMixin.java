/*
 * Uses a player's keep-scroll attribute as a chance to stop a scroll being used up after a cast,
 * by cancelling removeScrollAfterCast before it runs.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import io.redspace.ironsspellbooks.item.Scroll;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.dorvano.attributes_for_irons_spells.ModAttributes;
import net.dorvano.attributes_for_irons_spells.SpellAttributeAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Scroll.class, remap = false)
public abstract class ScrollMixin {
    @Inject(method = "removeScrollAfterCast", at = @At("HEAD"), cancellable = true)
    private void ais$tryKeepScroll(ServerPlayer serverPlayer, ItemStack stack, CallbackInfo callback) {
        double keepChance = SpellAttributeAccess.value(serverPlayer, ModAttributes.KEEP_SCROLL, 0.0);
        // A chance of zero or less returns early without drawing a random number, so the scroll is
        // removed as usual.
        if (keepChance <= 0.0) {
            return;
        }

        // Values above 1 are capped, so 1.5 always keeps the scroll; 0.25 keeps it when the roll
        // falls below 0.25, about one cast in four.
        double probability = Math.min(1.0, keepChance);
        if (serverPlayer.getRandom().nextDouble() < probability) {
            callback.cancel();
        }
    }
}
