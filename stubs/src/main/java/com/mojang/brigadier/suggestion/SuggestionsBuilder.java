// Stand-in for Brigadier's SuggestionsBuilder: collects suggested words.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final List<String> words = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) {
        words.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        // Keeps insertion order; Brigadier sorts the suggestions.
        return CompletableFuture.completedFuture(new Suggestions(words));
    }
}
