// Stand-in for the command library's ParseResults: how far a command's text matched the tree.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    /** One matched node with the range of input it took; {@code prev} is the node before it (null at the root). */
    record Step<S>(Step<S> prev, CommandNode<S> node, int start, int end) {}

    final String input;
    final CommandContextBuilder<S> context;
    final Step<S> last;

    ParseResults(String input, CommandContextBuilder<S> context, Step<S> last) {
        this.input = input;
        this.context = context;
        this.last = last;
    }

    /** End of the matched text; past it the input matched no node. */
    int cursor() {
        return last == null ? 0 : last.end();
    }

    public CommandContextBuilder<S> getContext() {
        return context;
    }
}
