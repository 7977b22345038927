// Stand-in for the game's ClientPlayerInteractionManager (class_636): a slot click goes "to the server" (printed);
// the stand-in applies a quick move to the open handler itself, as the server would.
package net.minecraft;

public class class_636 {
    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_746 player) {
        System.out.println("[slot-click] sync=" + syncId + " slot=" + slotId + " button=" + button + " action=" + action);
        class_1703 handler = player.field_7512;
        // Only quick moves change the handler here; the game applies every click action locally.
        if (action == class_1713.field_7794 && handler.field_7763 == syncId) handler.method_7601(player, slotId);
    }
}
