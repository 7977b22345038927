// Stand-in for the game's MerchantScreenHandler (class_1728): two payment slots, the result slot and the player's slots.
package net.minecraft;

public class class_1728 extends class_1703 {
    public class_1728(int syncId) {
        super(syncId);
        field_7761.add(new class_1735(0, 136, 37));
        field_7761.add(new class_1735(1, 162, 37));
        field_7761.add(new class_1735(2, 220, 37));
        addPlayerSlots(108, 84);
    }
}
