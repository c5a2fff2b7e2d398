// Stand-in for Minecraft 1.21.1: a parsed target selector (@a, @p, @s) or a player name.
package net.minecraft.commands.arguments.selector;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public record EntitySelector(String selector) {
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        Vec3 origin = source.getEntity() == null ? Vec3.ZERO : source.getEntity().position();
        return switch (selector) {
            case "@a" -> List.copyOf(online);
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case "@p" -> online.stream().min(Comparator.comparingDouble(player -> distanceSqr(player.position(), origin)))
                    .map(List::of).orElse(List.of());
            // Text that is not a selector is looked up only as a player name, unlike Minecraft,
            // which also accepts a player's UUID.
            default -> {
                ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(selector);
                yield player == null ? List.of() : List.of(player);
            }
        };
    }

    private static double distanceSqr(Vec3 a, Vec3 b) {
        double x = a.x - b.x;
        double y = a.y - b.y;
        double z = a.z - b.z;
        return x * x + y * y + z * z;
    }
}
