// Stand-in for the game's InventoryScreen (class_490): the player's own inventory.
package net.minecraft;

public class class_490 extends class_465<class_1703> {
    public class_490(class_1703 handler) { super(handler, class_2561.method_43470("Inventory")); }
}
