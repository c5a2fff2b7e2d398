// Stand-in for Minecraft 1.21.1: the game modes.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE
}
