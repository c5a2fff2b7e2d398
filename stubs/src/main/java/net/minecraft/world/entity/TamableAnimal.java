// Stand-in for Minecraft 1.21.1: an animal a player can tame.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame;
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        return tame;
    }

    /**
     * Sets only the flag and owner; Minecraft also runs taming side effects.
     */
    public void tame(Player player) {
        tame = true;
        owner = player.getUUID();
    }

    @Override
    public UUID getOwnerUUID() {
        return owner;
    }
}
