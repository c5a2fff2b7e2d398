// Stand-in for Mojang's brigadier command library (com.mojang.brigadier): a list of completions sharing one input span.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) { this.suggestions = suggestions; }

    public List<Suggestion> getList() { return suggestions; }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(EMPTY); }

    // Widens every suggestion to the span covering all of them, drops duplicate texts and sorts.
    public static Suggestions merge(String command, Collection<Suggestions> input) {
        List<Suggestion> all = input.stream().flatMap(s -> s.suggestions.stream()).toList();
        if (all.isEmpty()) return EMPTY;
        int start = all.stream().mapToInt(s -> s.getRange().getStart()).min().getAsInt();
        int end = all.stream().mapToInt(s -> s.getRange().getEnd()).max().getAsInt();
        StringRange range = new StringRange(start, end);
        return new Suggestions(all.stream()
                .map(s -> command.substring(start, s.getRange().getStart()) + s.getText() + command.substring(s.getRange().getEnd(), end))
                .distinct().sorted(String.CASE_INSENSITIVE_ORDER).map(text -> new Suggestion(range, text)).toList());
    }
}
