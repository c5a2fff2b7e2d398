// Stand-in for Minecraft 1.21.1: a player connected to the server; its messages are printed.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }

    /** The source of commands this player types, with the given permission level. */
    public CommandSourceStack createCommandSourceStack(int permissionLevel) {
        return new CommandSourceStack(this, serverLevel(), this, permissionLevel);
    }
}
