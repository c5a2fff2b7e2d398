/*
 * Changes the tag test inside DamageSourcePredicate.matches so that a "spell/<path>" tag matches
 * damage dealt by the spell it names. Non-spell sources, other tags and spells without an ID go to
 * the original TagPredicate.matches.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.advancements.critereon.DamageSourcePredicate;
import net.minecraft.advancements.critereon.TagPredicate;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.phys.Vec3;
import net.dorvano.attributes_for_irons_spells.core.SpellDamageTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(DamageSourcePredicate.class)
public abstract class DamageSourcePredicateMixin {
    /**
     * The original call tests only the damage type holder, which carries no spell. The handler
     * therefore uses the damage source that Mixin passes as its last argument.
     */
    @Redirect(
            method = "matches(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/damagesource/DamageSource;)Z",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/advancements/critereon/TagPredicate;matches(Lnet/minecraft/core/Holder;)Z"
            )
    )
    private boolean ais$matchSpellDamageTag(
            TagPredicate<DamageType> predicate,
            Holder<DamageType> damageType,
            ServerLevel level,
            Vec3 position,
            DamageSource damageSource) {
        ResourceLocation tagLocation = predicate.tag().location();
        if (!(damageSource instanceof SpellDamageSource spellDamageSource)
                || !tagLocation.getPath().startsWith(SpellDamageTags.PATH_PREFIX)) {
            return predicate.matches(damageType);
        }

        AbstractSpell spell = spellDamageSource.spell();
        // A spell damage source without a spell is treated like a spell without an ID.
        ResourceLocation spellId = spell == null ? null : spell.getSpellResource();
        if (spellId == null) {
            return predicate.matches(damageType);
        }
        boolean matchesSpell = SpellDamageTags.matches(
                spellId.getNamespace(),
                spellId.getPath(),
                tagLocation.getNamespace(),
                tagLocation.getPath());
        // This result replaces the tag check entirely, so the damage type's own tag membership is
        // not consulted. Example: with expected() false, tag spell/fireball passes for any other
        // spell and fails for fireball.
        return matchesSpell == predicate.expected();
    }
}
