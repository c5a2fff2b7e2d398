/*
 * Integration tests that load the mod once and then post NeoForge events by hand to check
 * tamed-pet and spell-damage behaviour. Pet tests tame a wolf to a joined player, set the owner's
 * attribute bases, post incoming-damage or tick events, and then check that the effects stop once
 * the owner leaves. The last test checks the default attribute sets per entity type, and that the
 * modification handler leaves a base that is already set alone.
 */
package net.dorvano.attributes_for_irons_spells;

import static net.dorvano.attributes_for_irons_spells.LoadedMod.setBase;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.junit.jupiter.api.Test;

class CombatJobsTest {
    static {
        // Loads the mod when the class initialises, before any test uses registries, players or
        // entity types.
        LoadedMod.server();
    }

    private static Wolf wolfOf(ServerPlayer owner) {
        // The wolf is created in the owner's level but never added to it. The tests only use its
        // attributes and its owner link.
        Wolf wolf = EntityType.WOLF.create(owner.serverLevel());
        wolf.tame(owner);
        return wolf;
    }

    /**
     * Posts a LivingIncomingDamageEvent with a cow's melee damage source and returns the amount
     * left after every listener ran. The source is a plain mob attack, not a spell or an
     * explosion.
     */
    private static float incoming(LivingEntity target, float amount) {
        Cow attacker = EntityType.COW.create(target.level());
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(target,
                new DamageContainer(attacker.damageSources().mobAttack(attacker), amount))).getAmount();
    }

    @Test
    void petUsesItsOnlineOwnersResistanceOnly() {
        ServerPlayer owner = LoadedMod.join("keeper");
        Wolf wolf = wolfOf(owner);
        setBase(owner, ModAttributes.TAMED_DAMAGE_RESISTANCE, 0.5);
        // With the owner's TAMED_DAMAGE_RESISTANCE at 0.5, a 10 damage hit becomes 10 × (1 − 0.5)
        // = 5.
        assertEquals(5.0F, incoming(wolf, 10.0F));
        LoadedMod.leave(owner);
        // Once the owner has left the server, the same hit is no longer reduced, so the owner must
        // be online.
        assertEquals(10.0F, incoming(wolf, 10.0F));
    }

    @Test
    void tickAppliesTheOnlineOwnersFactorsAndClearsThemWhenTheOwnerLeaves() {
        ServerPlayer owner = LoadedMod.join("trainer");
        Wolf wolf = wolfOf(owner);
        float baseMaxHealth = wolf.getMaxHealth();
        setBase(owner, ModAttributes.TAMED_MAX_HEALTH, 2.0);
        setBase(owner, ModAttributes.TAMED_ARMOR, 3.0);
        // No world tick runs in these tests, so the post-tick event is posted directly to apply
        // the owner's factors.
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(wolf));
        // A TAMED_MAX_HEALTH base of 2.0 doubles max health, and current health is raised to the
        // new maximum. A TAMED_ARMOR of 3.0 gives armor 2.0, the factor less one, as
        // modifierAmount(1.5) = 0.5 in CombatRulesTest shows.
        assertEquals(baseMaxHealth * 2.0F, wolf.getMaxHealth());
        assertEquals(wolf.getMaxHealth(), wolf.getHealth());
        assertEquals(2.0, wolf.getAttributeValue(Attributes.ARMOR));
        LoadedMod.leave(owner);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(wolf));
        // A tick after the owner leaves removes those modifiers, so the wolf is back to its own
        // max health and zero armor.
        assertEquals(baseMaxHealth, wolf.getMaxHealth());
        assertEquals(0.0, wolf.getAttributeValue(Attributes.ARMOR));
    }

    @Test
    void spellDamageIsInTheVirtualTagOfItsOwnSpellOnly() {
        ServerPlayer caster = LoadedMod.join("bleeder");
        SpellDamageSource source = SpellDamageSource.source(caster, SpellRegistry.SACRIFICE_SPELL.get());
        // The damage source is in the tag irons_spellbooks:spell/sacrifice because it came from
        // that spell. Another spell's path, or the same path in another namespace, does not match.
        assertTrue(source.is(TagKey.create(Registries.DAMAGE_TYPE,
                ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spell/sacrifice"))));
        assertFalse(source.is(TagKey.create(Registries.DAMAGE_TYPE,
                ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spell/blood_slash"))));
        assertFalse(source.is(TagKey.create(Registries.DAMAGE_TYPE,
                ResourceLocation.fromNamespaceAndPath("other", "spell/sacrifice"))));
        LoadedMod.leave(caster);
    }

    @Test
    void attributesAreAddedToEveryTypeWithoutReplacingItsOwnBase() {
        AttributeSupplier wolf = DefaultAttributes.getSupplier(EntityType.WOLF);
        // The wolf keeps its vanilla bases for movement and attack speed and gains
        // MAGIC_RESISTANCE at 0.0. KEEP_SCROLL is present on players but not on wolves.
        assertEquals(List.of(0.3, 4.0, 0.0), List.of(wolf.getBaseValue(Attributes.MOVEMENT_SPEED),
                wolf.getBaseValue(Attributes.ATTACK_SPEED), wolf.getBaseValue(ModAttributes.MAGIC_RESISTANCE)));
        assertFalse(wolf.hasAttribute(ModAttributes.KEEP_SCROLL));
        assertTrue(DefaultAttributes.getSupplier(EntityType.PLAYER).hasAttribute(ModAttributes.KEEP_SCROLL));

        // Runs the modification handler on a pending builder that already sets cow armor to 2.0.
        // The value is unchanged afterwards, so the handler adds its attributes without
        // overwriting an existing base.
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> pending = new HashMap<>();
        pending.put(EntityType.COW, new AttributeSupplier.Builder().add(Attributes.ARMOR, 2.0));
        ModAttributes.addPlayerAttributes(new EntityAttributeModificationEvent(pending));
        assertEquals(2.0, pending.get(EntityType.COW).build().getBaseValue(Attributes.ARMOR));
    }
}
