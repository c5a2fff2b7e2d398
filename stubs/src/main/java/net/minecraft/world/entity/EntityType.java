// Stand-in for Minecraft 1.21.1: a kind of entity, registered in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

/**
 * Holds only a factory; Minecraft's types also carry category, size and tracking settings from a
 * builder.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Cow> COW = register("cow", Cow::new);
    public static final EntityType<Player> PLAYER = register("player", null);
    public static final EntityType<Snowball> SNOWBALL = register("snowball", Snowball::new);
    public static final EntityType<Vex> VEX = register("vex", Vex::new);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new);

    private final EntityFactory<T> factory;

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        ((MappedRegistry<EntityType<?>>) BuiltInRegistries.ENTITY_TYPE).register(
                ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name)),
                type, RegistrationInfo.BUILT_IN);
        return type;
    }

    /** Null for types that are not made this way, such as players. */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /**
     * Wraps this type through the registry on each call; Minecraft returns the holder the type
     * keeps from construction.
     */
    public Holder<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return builtInRegistryHolder().is(tag);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
