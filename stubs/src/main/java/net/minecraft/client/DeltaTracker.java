// Stand-in for Minecraft 1.21.1's client: the frame timing handed to overlays (its time is not read here).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
