// Stand-in for the game's NbtComponent (class_9279): an item's custom data compound.
package net.minecraft;

public final class class_9279 {
    private final class_2487 nbt;

    /** Host: keeps its own copy of the compound. */
    public class_9279(class_2487 nbt) { this.nbt = copy(nbt); }

    /** A copy of the compound. */
    public class_2487 method_57461() { return copy(nbt); }

    private static class_2487 copy(class_2487 c) { return (class_2487) class_2509.field_11560.convertTo(class_2509.field_11560, c); }

    @Override public boolean equals(Object o) { return o instanceof class_9279 d && nbt.equals(d.nbt); }
    @Override public int hashCode() { return nbt.hashCode(); }
    @Override public String toString() { return nbt.toString(); }
}
