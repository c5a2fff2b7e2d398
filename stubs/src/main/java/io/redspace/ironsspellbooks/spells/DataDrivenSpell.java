// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: one spell class for every stand-in spell, built from its numbers.
package io.redspace.ironsspellbooks.spells;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.util.Utils;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class DataDrivenSpell extends AbstractSpell {
    /** A tooltip line: its key and a value of base + perLevel × (level − 1), shown as seconds when ticks is set. */
    public record Info(String key, float base, float perLevel, boolean ticks) {
    }

    private final ResourceLocation id;
    private final Supplier<SchoolType> school;
    private final CastType castType;
    private final int maxLevel;
    private final int cooldown;
    private final List<Info> info;

    /** A max level of 0 makes a disabled spell, such as "none"; a null school means none. */
    public DataDrivenSpell(ResourceLocation id, Supplier<SchoolType> school, CastType castType, int maxLevel,
            int baseManaCost, int manaCostPerLevel, int cooldown, int castTime, Info... info) {
        this.id = id;
        this.school = school;
        this.castType = castType;
        this.maxLevel = maxLevel;
        this.baseManaCost = baseManaCost;
        this.manaCostPerLevel = manaCostPerLevel;
        this.cooldown = cooldown;
        this.castTime = castTime;
        this.info = List.of(info);
    }

    @Override
    public ResourceLocation getSpellResource() {
        return id;
    }

    @Override
    public SchoolType getSchoolType() {
        return school == null ? null : school.get();
    }

    @Override
    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public int getSpellCooldown() {
        return cooldown;
    }

    @Override
    public CastType getCastType() {
        return castType;
    }

    @Override
    public boolean isEnabled() {
        return maxLevel > 0;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        List<MutableComponent> lines = new ArrayList<>(info.size());
        for (Info line : info) {
            float value = line.base() + line.perLevel() * (spellLevel - 1);
            lines.add(Component.translatable(line.key(),
                    line.ticks() ? Utils.timeFromTicks(value, 1) : String.format(Locale.ROOT, "%.1f", value)));
        }
        return lines;
    }
}
