// Stand-in for the game's world render state (its class name is not used by the mod, only its field
// field_63082, the camera's render state, whose field_63078 is the camera position).
package net.minecraft;

public class WorldRenderState {
    public final Camera field_63082;

    public WorldRenderState(class_243 cameraPos) { field_63082 = new Camera(cameraPos); }

    public static class Camera {
        public final class_243 field_63078;
        Camera(class_243 pos) { field_63078 = pos; }
    }
}
