// Stand-in for the game's Formatting (class_124): the formatting codes the mod uses, with their colour.
package net.minecraft;

public enum class_124 {
    /** Aqua. */
    field_1075(0x55FFFF);

    final int rgb;

    class_124(int rgb) { this.rgb = rgb; }
}
