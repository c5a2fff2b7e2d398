// Stand-in for Minecraft 1.21.1 with NeoForge's additions: the attribute supplier of each living
// entity type. Mods' types and the merged results of EntityAttributeModificationEvent are put here.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;

/**
 * Holds suppliers for only four vanilla types, in one mutable map that put edits directly;
 * Minecraft covers every living type.
 */
public final class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new LinkedHashMap<>(Map.of(
            EntityType.COW, Cow.createAttributes().build(),
            EntityType.PLAYER, Player.createAttributes().build(),
            EntityType.VEX, Vex.createAttributes().build(),
            EntityType.WOLF, Wolf.createAttributes().build()));

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            throw new IllegalStateException("No attribute supplier for " + type.builtInRegistryHolder());
        }
        return supplier;
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    public static Set<EntityType<? extends LivingEntity>> getTypes() {
        return SUPPLIERS.keySet();
    }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
