// Stand-in for the game's Style (class_2583): colour, bold, underline and the click and hover events of a text part.
package net.minecraft;

import java.util.Arrays;

public final class class_2583 {
    private final class_5251 color;
    private final Boolean bold;
    private final Boolean underline;
    private final class_2558 click;
    private final class_2568 hover;

    /** Any part may be null (not set). */
    public class_2583(class_5251 color, Boolean bold, Boolean underline, class_2558 click, class_2568 hover) {
        this.color = color; this.bold = bold; this.underline = underline; this.click = click; this.hover = hover;
    }

    public class_5251 method_10973() { return color; }

    public boolean method_10984() { return Boolean.TRUE.equals(bold); }

    public boolean method_10965() { return Boolean.TRUE.equals(underline); }

    public class_2558 method_10970() { return click; }

    public class_2568 method_10969() { return hover; }

    public class_2583 method_10958(class_2558 click) { return new class_2583(color, bold, underline, click, hover); }

    public class_2583 method_10949(class_2568 hover) { return new class_2583(color, bold, underline, click, hover); }

    /** Takes the formatting's colour. */
    public class_2583 method_10977(class_124 formatting) {
        return new class_2583(new class_5251(formatting.rgb), bold, underline, click, hover);
    }

    /** Underlined or not. */
    public class_2583 method_30938(boolean underline) { return new class_2583(color, bold, underline, click, hover); }

    private Object[] parts() { return new Object[] {color, bold, underline, click, hover}; }

    @Override public boolean equals(Object o) { return o instanceof class_2583 s && Arrays.equals(parts(), s.parts()); }
    @Override public int hashCode() { return Arrays.hashCode(parts()); }
}
