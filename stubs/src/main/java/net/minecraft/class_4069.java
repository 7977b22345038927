// Stand-in for the game's ParentElement (class_4069): an element that holds child elements.
package net.minecraft;

public interface class_4069 {
    /** A typed character; the stand-in's screens have no focused child element to hand it to. */
    default boolean method_25400(class_11905 input) { return false; }
}
