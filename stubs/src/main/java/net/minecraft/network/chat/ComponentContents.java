// Stand-in for Minecraft 1.21.1: what a chat component holds.
package net.minecraft.network.chat;

public interface ComponentContents {
    String getString();
}
