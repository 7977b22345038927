// Stand-in for the game's client player (class_746): messages to the player and the open screen handler.
package net.minecraft;

public class class_746 extends class_1309 {
    /** The open container's handler; the player inventory's when no container is open. */
    public class_1703 field_7512;
    /** The player inventory's handler, open again once a container closes. */
    public final class_1703 inventoryHandler;

    public class_746(class_1703 inventoryHandler) { this.inventoryHandler = inventoryHandler; this.field_7512 = inventoryHandler; }

    /** Shows a message to the player: in chat, or on the action bar when {@code overlay}. */
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) System.out.println("[actionbar] " + message.getString());
        else class_310.method_1551().field_1705.method_1743().method_1812(message);
    }
}
