// Working replacement for Brigadier's CommandDispatcher: keeps the command tree, runs a typed line for a
// source and completes a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * A literal that is already registered is merged with the new one.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        return parse(root, new StringReader(input), context).run(context);
    }

    /**
     * Parses from node's end to the end of the line, and gives the command of the node it ends on.
     * A literal that matches the next word is the only way on; otherwise each argument is tried in
     * turn, going back when the rest of the line fails after it.
     */
    private Command<S> parse(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw reader.error("Unknown or incomplete command");
            }
            return node.getCommand();
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                throw reader.error("Expected whitespace to end one argument, but found trailing data");
            }
            reader.skip();
        }
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        reader.setCursor(start);
        List<ArgumentBuilder<S, ?>> candidates = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().equals(word)) {
                    candidates = List.of(child);
                    break;
                }
            } else {
                candidates.add(child);
            }
        }
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> candidate : candidates) {
            try {
                candidate.parse(reader, context);
                return parse(candidate, reader, context);
            } catch (CommandSyntaxException exception) {
                failure = failure == null ? exception : failure;
                reader.setCursor(start);
            }
        }
        throw failure != null ? failure : reader.error("Unknown command");
    }

    /**
     * The completions of the word the line ends in: literals that start with it, or what the
     * argument's suggestion provider offers.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        List<String> suggestions = new ArrayList<>();
        complete(root, new StringReader(input), new CommandContext<>(source), suggestions);
        return suggestions;
    }

    private void complete(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context, List<String> suggestions) {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            reader.setCursor(start);
            boolean parsed;
            try {
                child.parse(reader, context);
                parsed = true;
            } catch (CommandSyntaxException exception) {
                parsed = false;
            }
            if (!reader.canRead() || !parsed && reader.getString().indexOf(' ', start) < 0) {
                suggestions.addAll(child.listSuggestions(context, new SuggestionsBuilder(reader.getString(), start)).join());
            } else if (parsed && reader.peek() == ' ') {
                reader.skip();
                complete(child, reader, context, suggestions);
            }
        }
    }
}
