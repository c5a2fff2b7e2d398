// Stand-in for Minecraft 1.21.1: thrown for an id with characters the game does not allow.
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
