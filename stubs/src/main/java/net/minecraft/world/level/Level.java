// Stand-in for Minecraft 1.21.1: a world holding entities, with damage sources.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Here addFreshEntity always succeeds, replacing an entity with the same id; Minecraft's server
 * level refuses duplicates.
 */
public abstract class Level {
    private final DamageSources damageSources = new DamageSources();
    private final Map<Integer, Entity> entities = new HashMap<>();

    public abstract boolean isClientSide();

    public DamageSources damageSources() {
        return damageSources;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Player getPlayerByUUID(UUID uuid) {
        return entities.values().stream().filter(entity -> entity instanceof Player && entity.getUUID().equals(uuid))
                .map(Player.class::cast).findFirst().orElse(null);
    }
}
