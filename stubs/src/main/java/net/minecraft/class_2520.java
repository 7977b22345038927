// Stand-in for the game's NbtElement (class_2520): one NBT value (compound, list, string or number).
package net.minecraft;

import java.util.Optional;

public interface class_2520 {
    /** The text of a string element; empty for any other kind. */
    default Optional<String> method_68658() { return Optional.empty(); }
}
