// Stand-in for the command library's CommandContextBuilder: source, arguments and command gathered while parsing.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContextBuilder(S source) {
        this(source, new HashMap<>(), null);
    }

    private CommandContextBuilder(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    /** A copy that has matched {@code node}; {@code argument} is its parsed value (null for a literal). */
    public CommandContextBuilder<S> with(CommandNode<S> node, Object argument) {
        Map<String, Object> args = new HashMap<>(arguments);
        if (argument != null) args.put(node.getName(), argument);
        return new CommandContextBuilder<>(source, args, node.getCommand());
    }

    /** The command of the last matched node, or null when it is not executable. */
    public Command<S> getCommand() {
        return command;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, arguments);
    }
}
