// Stand-in for the game's HoverEvent (class_2568): what hovering a text part shows; here only show_text.
package net.minecraft;

public interface class_2568 {
    /** Shows a text. */
    record class_10613(class_2561 value) implements class_2568 {}
}
