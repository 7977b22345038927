// Stand-in for the game's Item (class_1792): an item type; its identifier is kept by the item registry (class_7923).
package net.minecraft;

public final class class_1792 {
    class_1792() {}
}
