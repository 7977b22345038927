// Stand-in for the game's Text (class_2561): a text part with its style and the parts appended after it.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    /** A plain literal text. */
    static class_5250 method_43470(String text) { return new class_5250(text); }

    /** The plain string of this part and all its siblings, in order. */
    String getString();

    class_2583 method_10866();

    List<class_2561> method_10855();

    /** This part's own text alone: no style, no siblings. */
    class_5250 method_27662();
}
