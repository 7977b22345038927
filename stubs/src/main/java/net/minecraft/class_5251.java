// Stand-in for the game's TextColor (class_5251): a 0xRRGGBB colour.
package net.minecraft;

public record class_5251(int method_27716) {
    @Override public String toString() { return String.format("#%06X", method_27716); }
}
