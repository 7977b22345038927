// Stand-in for the command library's Suggestions: completions without repeats, sorted by text ignoring case.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Suggestions {
    private final List<Suggestion> list;

    Suggestions(Collection<Suggestion> suggestions) {
        Map<String, Suggestion> byText = new LinkedHashMap<>();
        // Repeats collapse by text alone here, whereas the library compares range, text and
        // tooltip.
        for (Suggestion s : suggestions) byText.putIfAbsent(s.getText(), s);
        list = new ArrayList<>(byText.values());
        list.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
    }

    public List<Suggestion> getList() {
        return list;
    }

    public static Suggestions merge(Collection<Suggestions> all) {
        List<Suggestion> joined = new ArrayList<>();
        for (Suggestions s : all) joined.addAll(s.list);
        return new Suggestions(joined);
    }
}
