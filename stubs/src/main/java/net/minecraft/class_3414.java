// Stand-in for the game's SoundEvent (class_3414): a sound, named by its identifier.
package net.minecraft;

public final class class_3414 {
    private final class_2960 id;

    class_3414(class_2960 id) { this.id = id; }

    @Override public String toString() { return id.toString(); }
}
