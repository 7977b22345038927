// Stand-in for the game's DataComponentTypes (class_9334): the item data kinds the mod reads.
package net.minecraft;

public final class class_9334 {
    private class_9334() {}

    /** Custom data. */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    /** Custom name. */
    public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name");
    /** Lore lines. */
    public static final class_9331<class_9290> field_49632 = new class_9331<>("minecraft:lore");
}
