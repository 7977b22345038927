// Stand-in for the game's mouse click (class_11909): position in GUI pixels and the button input.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) {
    /** The button (0 left, 1 right). */
    public int method_74245() { return comp_4800.comp_4801(); }
}
