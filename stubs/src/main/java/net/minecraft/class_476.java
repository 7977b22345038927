// Stand-in for the game's GenericContainerScreen (class_476): a chest screen, its height from the row count.
package net.minecraft;

public class class_476 extends class_465<class_1707> {
    public class_476(class_1707 handler, class_2561 title) {
        super(handler, title);
        field_2779 = 114 + handler.method_17388() * 18;
    }
}
