// Stand-in for the game's MutableText (class_5250): a literal text whose style and siblings can be changed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = new class_2583(null, null, null, null, null);
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) { this.text = text; }

    /** Appends a sibling; returns this. */
    public class_5250 method_10852(class_2561 sibling) { siblings.add(sibling); return this; }

    /** Replaces the style with {@code f(style)}; returns this. */
    public class_5250 method_27694(UnaryOperator<class_2583> f) { style = f.apply(style); return this; }

    @Override public class_2583 method_10866() { return style; }

    @Override public List<class_2561> method_10855() { return siblings; }

    @Override public class_5250 method_27662() { return new class_5250(text); }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(text);
        for (class_2561 s : siblings) b.append(s.getString());
        return b.toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_5250 t && text.equals(t.text) && style.equals(t.style) && siblings.equals(t.siblings);
    }

    @Override public int hashCode() { return Objects.hash(text, style, siblings); }

    @Override public String toString() { return "literal{" + text + "}" + (siblings.isEmpty() ? "" : siblings.toString()); }
}
