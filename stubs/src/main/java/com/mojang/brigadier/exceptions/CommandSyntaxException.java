// Stand-in for the command library's CommandSyntaxException: input that the tree cannot run, with the position.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, the position and up to ten characters of input before it. */
    @Override
    public String getMessage() {
        return super.getMessage() + " at position " + cursor + ": " + (cursor > 10 ? "..." : "")
            + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]";
    }
}
