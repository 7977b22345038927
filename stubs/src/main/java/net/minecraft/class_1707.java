// Stand-in for the game's GenericContainerScreenHandler (class_1707): a chest of 9-slot rows plus the player's slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final int rows;

    public class_1707(int syncId, int rows) {
        super(syncId);
        this.rows = rows;
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < 9; col++) field_7761.add(new class_1735(field_7761.size(), 8 + col * 18, 18 + row * 18));
        addPlayerSlots(8, rows * 18 + 31);
    }

    public int method_17388() { return rows; }
}
