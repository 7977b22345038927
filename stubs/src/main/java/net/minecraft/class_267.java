// Stand-in for the game's ScoreboardScore (class_267): a value and its optional display text.
package net.minecraft;

public final class class_267 implements class_9013 {
    private final int value;
    private final class_2561 display;

    class_267(int value, class_2561 display) { this.value = value; this.display = display; }

    @Override public int method_55397() { return value; }

    /** The display text, or null. */
    public class_2561 method_55407() { return display; }
}
