// Stand-in for Mojang's brigadier command library (com.mojang.brigadier): a start/end span of the input text.
package com.mojang.brigadier.context;

public class StringRange {
    private final int start, end;

    public StringRange(int start, int end) { this.start = start; this.end = end; }

    public int getStart() { return start; }
    public int getEnd() { return end; }
}
