package net.dorvano.attributes_for_irons_spells;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.fml.loading.FMLLoader;

/**
 * The mod as the loader starts it (once per test JVM, mixins applied by the agent), with helpers
 * for players that join and leave its server.
 */
final class LoadedMod {
    private LoadedMod() {
    }

    static MinecraftServer server() {
        try {
            return FMLLoader.load(List.of());
        } catch (Exception exception) {
            throw new IllegalStateException("The mod did not load", exception);
        }
    }

    static ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server().overworld(), name);
        server().getPlayerList().placeNewPlayer(player);
        return player;
    }

    static void leave(ServerPlayer player) {
        server().getPlayerList().remove(player);
    }

    static void setBase(LivingEntity entity, Holder<Attribute> attribute, double value) {
        entity.getAttribute(attribute).setBaseValue(value);
    }
}
