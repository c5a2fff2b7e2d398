// Stand-in for Minecraft 1.21.1: a level on the server side.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    /**
     * Asks the server's player list first; Minecraft searches only this level's players.
     */
    @Override
    public Player getPlayerByUUID(UUID uuid) {
        Player online = server.getPlayerList().getPlayer(uuid);
        return online != null ? online : super.getPlayerByUUID(uuid);
    }
}
