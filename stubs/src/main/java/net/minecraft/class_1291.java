// Stand-in for the game's StatusEffect (class_1291): a kind of effect, known by identity.
package net.minecraft;

public final class class_1291 {
    class_1291() {}
}
