// Stand-in for the game's ComponentType (class_9331): the key of one kind of item data, named by its id.
package net.minecraft;

public final class class_9331<T> {
    private final String id;

    class_9331(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
