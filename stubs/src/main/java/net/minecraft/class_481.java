// Stand-in for the game's CreativeInventoryScreen (class_481).
package net.minecraft;

public class class_481 extends class_465<class_1703> {
    public class_481(class_1703 handler) { super(handler, class_2561.method_43470("Creative")); }
}
