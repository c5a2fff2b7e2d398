// Stand-in for Minecraft 1.21.1: an entity's or level's source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double nextDouble();

    default int nextInt(int bound) {
        return (int) (nextDouble() * bound);
    }

    static RandomSource create() {
        return new Random()::nextDouble;
    }
}
