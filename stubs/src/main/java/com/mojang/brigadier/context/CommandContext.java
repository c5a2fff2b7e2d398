// Stand-in for Mojang's brigadier command library (com.mojang.brigadier): the source and parsed arguments handed to a command.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments;

    public CommandContext(S source, Map<String, ParsedArgument<S, ?>> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A primitive class such as double.class always fails this check here; brigadier maps
        // primitives to their wrappers first.
        if (!clazz.isInstance(argument.getResult())) {
            throw new IllegalArgumentException("Argument '" + name + "' is a " + argument.getResult().getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        }
        return clazz.cast(argument.getResult());
    }
}
