// Stand-in for the command library's CommandDispatcher: a tree of literal and string-argument nodes that parses,
// runs and completes commands. Tokens are split by single spaces; a word argument takes up to the next space and
// a greedy one the rest of the input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Builds the command and merges it into the root (a top-level literal of the same name is merged into). */
    public void register(LiteralArgumentBuilder<S> command) {
        // Returns nothing, unlike Brigadier, which returns the built node.
        root.addChild(command.build());
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new ParseResults<>(command, new CommandContextBuilder<>(source), null));
    }

    /**
     * Matches the next token against the children of {@code node}: a literal of that exact word alone when there
     * is one, else every argument child. The branch that matches the most input wins; the first on a tie.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, ParseResults<S> here) {
        String input = here.input;
        int start = here.last == null ? 0 : here.cursor() + 1;
        if (start >= input.length()) return here;
        int space = input.indexOf(' ', start);
        CommandNode<S> literal = node.getChild(input.substring(start, space < 0 ? input.length() : space));
        if (literal != null && !literal.isLiteral()) literal = null;
        ParseResults<S> best = here;
        for (CommandNode<S> child : node.getChildren()) {
            if (literal != null ? child != literal : child.isLiteral()) continue;
            int end = child.end(input, start);
            if (end < 0) continue;
            CommandContextBuilder<S> context = here.context.with(child, child.parse(input.substring(start, end)));
            ParseResults<S> result = parseNodes(child,
                new ParseResults<>(input, context, new ParseResults.Step<>(here.last, child, start, end)));
            if (result.cursor() > best.cursor()) best = result;
        }
        return best;
    }

    /** Runs the command of the last matched node; the whole input must match and end on an executable node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        int cursor = parse.cursor();
        if (cursor < parse.input.length()) {
            throw new CommandSyntaxException(parse.last == null ? "Unknown command" : "Incorrect argument for command",
                parse.input, cursor);
        }
        Command<S> command = parse.context.getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command", parse.input, cursor);
        return command.run(parse.context.build(parse.input));
    }

    /**
     * Completions for the last word: when the input ends inside the last matched node, its siblings complete that
     * node's text; otherwise the children of the last matched node complete the text after it.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.input;
        ParseResults.Step<S> last = parse.last;
        CommandNode<S> parent = root;
        int start = 0;
        if (last != null && last.end() == input.length()) {
            if (last.prev() != null) parent = last.prev().node();
            start = last.start();
        } else if (last != null) {
            parent = last.node();
            start = last.end() + 1;
        }
        CommandContext<S> context = parse.context.build(input);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException ignored) {
                // A provider that cannot read its context simply offers nothing.
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
            .thenApply(v -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }
}
