// Stand-in for Minecraft 1.21.1's client: the time since the last tick, handed to overlays.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = () -> 0.0F;

    float getGameTimeDeltaTicks();
}
