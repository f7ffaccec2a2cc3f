// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs commands and suggests words.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        // A second register of the same literal replaces the first.
        root.getChildren().removeIf(child -> child instanceof LiteralArgumentBuilder && child.accepts(command.getLiteral(), null));
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input, source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The words a client's Tab key would offer for the word after the typed input. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input, source, arguments);
        List<String> words = new ArrayList<>();
        // Every permitted child is offered, whatever part of the word was typed; Brigadier filters
        // by the typed prefix and returns a future.
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child.getRequirement().test(source)) {
                words.addAll(child.listSuggestions(new CommandContext<>(source, arguments)));
            }
        }
        return words;
    }

    /** Follows the input word by word: a literal that equals the word first, else an argument that parses it. */
    private ArgumentBuilder<S, ?> walk(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.trim().split(" +")) {
            if (!word.isEmpty()) {
                node = next(node, word, source, arguments, true);
            }
        }
        return node;
    }

    private ArgumentBuilder<S, ?> next(ArgumentBuilder<S, ?> node, String word, S source, Map<String, Object> arguments,
            boolean literals) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof LiteralArgumentBuilder == literals && child.getRequirement().test(source)
                    && child.accepts(word, arguments)) {
                return child;
            }
        }
        if (literals) {
            return next(node, word, source, arguments, false);
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
