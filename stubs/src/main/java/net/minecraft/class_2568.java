// Stand-in for the game's HoverEvent (class_2568): the text shown when hovering a text part (show_text).
package net.minecraft;

public record class_2568(class_2561 text) {}
