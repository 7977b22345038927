// Stand-in for the game's KeyBinding (class_304): a named key with a GLFW code, counting presses made in game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String id;
    private final int code;
    private int timesPressed;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.code = code;
        ALL.add(this);
    }

    /** A key pressed in game (no screen open) counts for every binding on it. */
    public static void press(int key) {
        for (class_304 binding : ALL) if (binding.code == key) binding.timesPressed++;
    }

    /** Consumes one press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1417(class_11908 input) { return input.comp_4795() == code; }

    /** The bound key's name: the letter or digit for those keys, else the code. */
    public class_2561 method_16007() {
        // The game names every key, but here the other keys read as their code.
        boolean printable = (code >= 48 && code <= 57) || (code >= 65 && code <= 90);
        return class_2561.method_43470(printable ? String.valueOf((char) code) : "key " + code);
    }

    @Override public String toString() { return id; }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
