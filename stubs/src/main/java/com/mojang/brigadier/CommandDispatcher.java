// Stand-in for Mojang's brigadier command library (com.mojang.brigadier): holds the command tree and parses, runs and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command")),
            EXPECTED_SEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseNodes(root, command, new CommandContextBuilder<>(source, command.getCursor()));
    }

    // Tries every usable child at the reader's cursor and keeps the branch that reads furthest.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            CommandContextBuilder<S> ctx = context.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(reader);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ctx.withCommand(child.getCommand());
            ParseResults<S> result = new ParseResults<>(ctx, reader, Map.of());
            // Redirects are never followed here, unlike brigadier, which continues parsing from a
            // child's redirect target. Only the child's own children are tried.
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, ctx);
            }
            if (best == null || isBetter(result, best)) best = result;
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    private static <S> boolean isBetter(ParseResults<S> a, ParseResults<S> b) {
        int ca = a.getReader().getCursor(), cb = b.getReader().getCursor();
        if (ca != cb) return ca > cb;
        boolean ra = a.getContext().getCommand() != null, rb = b.getContext().getCommand() != null;
        return ra != rb ? ra : a.getExceptions().size() < b.getExceptions().size();
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        if (reader.canRead() && parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
        CommandContextBuilder<S> builder = parse.getContext();
        // Unparsed trailing input and a missing command both raise the same "Unknown or incomplete
        // command" here. Brigadier reports leftover input after a parsed node as an unknown
        // argument instead.
        if (reader.canRead() || builder.getCommand() == null) throw UNKNOWN_COMMAND.createWithContext(reader);
        // Runs the single resolved command once. Brigadier also fans out over forked or redirected
        // contexts.
        return builder.getCommand().run(builder.build());
    }

    // Completes at the end of the input: the node being typed is completed from its parent's children; past the last
    // parsed node (after its separating space) the last node's children are offered.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int cursor = input.length();
        CommandContextBuilder<S> builder = parse.getContext();
        CommandNode<S> parent = root;
        int start = builder.getRange().getStart();
        for (ParsedCommandNode<S> parsed : builder.getNodes()) {
            StringRange range = parsed.getRange();
            start = Math.min(cursor, range.getEnd() + 1);
            if (range.getStart() <= cursor && cursor <= range.getEnd()) {
                start = range.getStart();
                break;
            }
            parent = parsed.getNode();
        }
        CommandContext<S> context = builder.build();
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(builder.getSource())) continue;
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException e) {
                // A failing provider contributes nothing.
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture<?>[]::new))
                .thenApply(done -> Suggestions.merge(input, futures.stream().map(CompletableFuture::join).toList()));
    }
}
