// Stand-in for the game's typed character input (class_11905): a code point.
package net.minecraft;

/**
 * Printable here includes §, which the game rejects as typed input.
 */
public record class_11905(int comp_4793) {
    /** Printable: not a control character. */
    public boolean method_74227() { return comp_4793 >= 32 && comp_4793 != 127; }
    public String method_74226() { return Character.toString(comp_4793); }
}
