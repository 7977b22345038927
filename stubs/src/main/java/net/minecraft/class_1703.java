// Stand-in for the game's ScreenHandler (class_1703): the slots of an open container, the container's own
// first, then the player's 27 main slots and 9 hotbar slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;

    public class_1703(int syncId) { field_7763 = syncId; }

    public class_1735 method_7611(int index) { return field_7761.get(index); }

    /** Adds the player's main slots and hotbar below the container, top-left at (x, y). */
    protected void addPlayerSlots(int x, int y) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) field_7761.add(new class_1735(field_7761.size(), x + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++) field_7761.add(new class_1735(field_7761.size(), x + col * 18, y + 58));
    }

    /**
     * Shift-click: a container stack goes to the first free player slot (hotbar first), a player stack to
     * the first free container slot. Returns what was left behind.
     */
    public class_1799 method_7601(class_746 player, int index) {
        int container = field_7761.size() - 36;
        class_1735 from = method_7611(index);
        List<class_1735> targets = new ArrayList<>();
        if (index < container) {
            targets.addAll(field_7761.subList(container + 27, container + 36));
            targets.addAll(field_7761.subList(container, container + 27));
        } else {
            targets.addAll(field_7761.subList(0, container));
        }
        // Only empty slots are taken here; the game first tops up matching stacks.
        for (class_1735 to : targets) {
            if (!to.method_7681()) {
                to.method_7673(from.method_7677());
                from.method_7673(class_1799.field_8037);
                break;
            }
        }
        return from.method_7677();
    }
}
