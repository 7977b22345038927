// Stand-in for the game's StatusEffect (class_1291): a kind of effect, known by identity; its name is for printing.
package net.minecraft;

public final class class_1291 {
    private final String name;

    class_1291(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
