// Stand-in for the command library's Suggestion: a completion text with an optional tooltip.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

public class Suggestion {
    private final String text;
    private final Message tooltip;

    public Suggestion(String text, Message tooltip) {
        this.text = text;
        this.tooltip = tooltip;
    }

    public String getText() {
        return text;
    }

    /** The tooltip, or null when there is none. */
    public Message getTooltip() {
        return tooltip;
    }
}
