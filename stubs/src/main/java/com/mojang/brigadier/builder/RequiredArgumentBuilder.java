// Stand-in for Brigadier's RequiredArgumentBuilder: a node that takes a word its type parses.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public boolean accepts(String word, Map<String, Object> arguments) {
        try {
            arguments.put(name, type.parse(word));
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }

    @Override
    public List<String> listSuggestions(CommandContext<S> context) throws CommandSyntaxException {
        // With no provider this stub offers nothing, whereas Brigadier falls back to the argument
        // type, which for a player argument lists names.
        return suggestionsProvider == null ? List.of()
                : suggestionsProvider.getSuggestions(context, new SuggestionsBuilder()).join().getList();
    }
}
