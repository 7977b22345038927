// Stand-in for the game's ClickEvent (class_2558): what clicking a text part does.
package net.minecraft;

import java.net.URI;

public interface class_2558 {
    /** Opens a link. */
    record class_10608(URI uri) implements class_2558 {}

    /** Runs a command (a leading '/' may be there). */
    record class_10609(String command) implements class_2558 {}

    /** Host: the other actions (suggest_command, copy_to_clipboard) with their value. */
    record Other(String action, String value) implements class_2558 {}
}
