// Stand-in for the game's RegistryEntry (class_6880): a holder of a registered value (a sound, a status effect).
package net.minecraft;

public record class_6880<T>(T value) {
    @Override public String toString() { return String.valueOf(value); }
}
