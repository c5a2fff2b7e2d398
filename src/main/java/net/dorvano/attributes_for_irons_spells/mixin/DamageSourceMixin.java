/*
 * Makes DamageSource.is(tag) return true for a tag named "spell/<path>" in a spell's namespace,
 * when the source is a SpellDamageSource from that exact spell. All other tags and sources fall
 * through to the original check.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.dorvano.attributes_for_irons_spells.core.SpellDamageTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DamageSource.class)
public abstract class DamageSourceMixin {
    @Inject(
            method = "is(Lnet/minecraft/tags/TagKey;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private void ais$matchSpellDamageTag(TagKey<DamageType> tag, CallbackInfoReturnable<Boolean> callback) {
        ResourceLocation tagLocation = tag.location();
        // The cheap path prefix test runs before the type check; returning without setting a value
        // lets the original method run.
        if (!tagLocation.getPath().startsWith(SpellDamageTags.PATH_PREFIX)
                || !((Object) this instanceof SpellDamageSource spellDamageSource)) {
            return;
        }

        AbstractSpell spell = spellDamageSource.spell();
        if (spell == null) {
            return;
        }
        ResourceLocation spellId = spell.getSpellResource();
        // A mismatch is not forced to false; it falls through, so damage types listed in the tag
        // in the usual way still match.
        if (spellId != null && SpellDamageTags.matches(
                spellId.getNamespace(),
                spellId.getPath(),
                tagLocation.getNamespace(),
                tagLocation.getPath())) {
            callback.setReturnValue(true);
        }
    }
}
