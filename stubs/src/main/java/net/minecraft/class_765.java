// Stand-in for the game's LightmapTextureManager (class_765): an update asks the player for night vision and the
// game renderer for its strength, and keeps (and prints) the strength the lightmap is built with.
package net.minecraft;

public class class_765 {
    public float nightVision;

    public void method_3313(float tickDelta) {
        class_746 player = class_310.method_1551().field_1724;
        nightVision = player.method_6059(class_1294.field_5925) ? class_757.method_3174(player, tickDelta) : 0.0F;
        System.out.println("[lightmap] night vision " + nightVision);
    }
}
