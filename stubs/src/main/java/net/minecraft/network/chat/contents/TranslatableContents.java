// Stand-in for Minecraft 1.21.1: a translation key with its arguments. Without the client's
// language files the text is the key followed by the arguments.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getString() {
        String text = fallback != null ? fallback : key;
        return args.length == 0 ? text
                : text + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", " [", "]"));
    }
}
