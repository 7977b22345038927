// Stand-in for the game's GameRenderer (class_757): the night vision strength of an entity.
package net.minecraft;

public class class_757 {
    /** Full strength while the entity has night vision, else none. */
    public static float method_3174(class_1309 entity, float tickDelta) {
        // The game flickers this in the effect's last 200 ticks; here it stays full.
        return entity.method_6059(class_1294.field_5925) ? 1.0F : 0.0F;
    }
}
