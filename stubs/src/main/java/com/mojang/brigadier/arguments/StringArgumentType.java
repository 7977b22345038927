// Stand-in for the command library's StringArgumentType: one word (up to the next space) or the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public int end(String input, int start) {
        // Takes any non-space text. Brigadier's word() accepts only [0-9A-Za-z_.+-].
        int space = input.indexOf(' ', start);
        int end = greedy || space < 0 ? input.length() : space;
        return end > start ? end : -1;
    }

    @Override
    public String parse(String text) {
        return text;
    }
}
