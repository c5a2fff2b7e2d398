// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: an entity's mana and spell cooldowns, one per entity.
package io.redspace.ironsspellbooks.api.magic;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;

import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    /**
     * Data lives only in this map and is never saved, unlike Iron's Spells, which stores an
     * entity's magic data on the entity itself.
     */
    private static final Map<LivingEntity, MagicData> DATA = Collections.synchronizedMap(new WeakHashMap<>());
    private final PlayerCooldowns playerCooldowns = new PlayerCooldowns();
    private float mana = 100.0F;

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, key -> new MagicData());
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }

    public PlayerCooldowns getPlayerCooldowns() {
        return playerCooldowns;
    }
}
