// Stand-in for Mojang's brigadier command library (com.mojang.brigadier): read-only view of a string reader.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();
    int getCursor();
    boolean canRead();
}
