// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: the spell registry, its spells and lookups by id.
package io.redspace.ironsspellbooks.api.registry;

import java.util.function.Supplier;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.spells.DataDrivenSpell;
import io.redspace.ironsspellbooks.spells.DataDrivenSpell.Info;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only nine spells exist here, each a DataDrivenSpell built from the fixed numbers below; Iron's
 * Spells registers many more, each its own class with its own casting behaviour.
 */
public final class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(IronsSpellbooks.MODID, "spells"));
    public static final MappedRegistry<AbstractSpell> REGISTRY = new MappedRegistry<>(SPELL_REGISTRY_KEY);
    private static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SPELL_REGISTRY_KEY, IronsSpellbooks.MODID);

    // name, school, cast type, max level, mana (base, per level), cooldown ticks, cast time ticks, info lines
    private static final DeferredHolder<AbstractSpell, AbstractSpell> NONE_SPELL =
            spell("none", null, CastType.NONE, 0, 0, 0, 0, 0);
    public static final DeferredHolder<AbstractSpell, AbstractSpell> FIREBALL_SPELL =
            spell("fireball", SchoolRegistry.FIRE, CastType.LONG, 10, 40, 15, 500, 60,
                    new Info("ui.irons_spellbooks.damage", 10, 1, false), new Info("ui.irons_spellbooks.radius", 2, 0.25F, false));
    public static final DeferredHolder<AbstractSpell, AbstractSpell> FIREBOLT_SPELL =
            spell("firebolt", SchoolRegistry.FIRE, CastType.INSTANT, 10, 15, 2, 30, 0,
                    new Info("ui.irons_spellbooks.damage", 5, 1, false));
    public static final DeferredHolder<AbstractSpell, AbstractSpell> ELECTROCUTE_SPELL =
            spell("electrocute", SchoolRegistry.LIGHTNING, CastType.CONTINUOUS, 5, 5, 1, 80, 100,
                    new Info("ui.irons_spellbooks.dps", 3, 1, false), new Info("ui.irons_spellbooks.distance", 6, 0.5F, false));
    public static final DeferredHolder<AbstractSpell, AbstractSpell> ACUPUNCTURE_SPELL =
            spell("acupuncture", SchoolRegistry.BLOOD, CastType.INSTANT, 10, 25, 5, 200, 0,
                    new Info("ui.irons_spellbooks.damage", 2, 0.5F, false), new Info("ui.irons_spellbooks.projectile_count", 5, 1, false));
    public static final DeferredHolder<AbstractSpell, AbstractSpell> MAGIC_MISSILE_SPELL =
            spell("magic_missile", SchoolRegistry.ENDER, CastType.INSTANT, 10, 20, 2, 20, 0,
                    new Info("ui.irons_spellbooks.damage", 4, 1, false));
    public static final DeferredHolder<AbstractSpell, AbstractSpell> RAISE_DEAD_SPELL =
            spell("raise_dead", SchoolRegistry.BLOOD, CastType.LONG, 6, 50, 10, 3000, 30,
                    new Info("ui.irons_spellbooks.summon_count", 1, 1, false), new Info("ui.irons_spellbooks.effect_length", 3600, 0, true));
    public static final DeferredHolder<AbstractSpell, AbstractSpell> SACRIFICE_SPELL =
            spell("sacrifice", SchoolRegistry.BLOOD, CastType.INSTANT, 5, 30, 5, 300, 0,
                    new Info("ui.irons_spellbooks.damage", 10, 3, false));
    public static final DeferredHolder<AbstractSpell, AbstractSpell> BLOOD_SLASH_SPELL =
            spell("blood_slash", SchoolRegistry.BLOOD, CastType.INSTANT, 5, 30, 5, 200, 0,
                    new Info("ui.irons_spellbooks.damage", 6, 1.5F, false), new Info("ui.irons_spellbooks.range", 5, 0.5F, false));
    public static final DeferredHolder<AbstractSpell, AbstractSpell> THROW_SPELL =
            spell("throw", SchoolRegistry.EVOCATION, CastType.INSTANT, 5, 20, 5, 200, 0,
                    new Info("ui.irons_spellbooks.distance", 5, 1, false));

    /**
     * Stats are fixed when the spell is registered; in Iron's Spells the server config can
     * override a spell's max level, mana multiplier and cooldown.
     */
    private static DeferredHolder<AbstractSpell, AbstractSpell> spell(String name, Supplier<SchoolType> school, CastType castType,
            int maxLevel, int baseMana, int manaPerLevel, int cooldown, int castTime, Info... info) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(IronsSpellbooks.MODID, name);
        return SPELLS.register(name, () -> new DataDrivenSpell(id, school, castType, maxLevel, baseMana, manaPerLevel,
                cooldown, castTime, info));
    }

    public static AbstractSpell none() {
        return NONE_SPELL.get();
    }

    public static AbstractSpell getSpell(String spellId) {
        ResourceLocation id = spellId == null ? null : ResourceLocation.tryParse(spellId);
        return id == null ? none() : getSpell(id);
    }

    public static AbstractSpell getSpell(ResourceLocation id) {
        AbstractSpell spell = id == null ? null : REGISTRY.get(id);
        return spell == null ? none() : spell;
    }

    public static void register(IEventBus modEventBus) {
        SPELLS.register(modEventBus);
    }
}
