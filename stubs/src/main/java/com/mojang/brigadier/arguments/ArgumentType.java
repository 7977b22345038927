// Stand-in for the command library's ArgumentType: how much input an argument takes and its value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** End of the text this argument takes from {@code input} at {@code start}, or -1 when it takes none. */
    int end(String input, int start);

    T parse(String text);
}
