// Stand-in for the game's MatrixStack (class_4587): the world frame's transform stack; here only its top entry, which
// the host leaves at the identity (the world is drawn relative to the camera).
package net.minecraft;

import org.joml.Matrix4f;

public class class_4587 {
    private final class_4665 top = new class_4665(new Matrix4f());

    public class_4665 method_23760() { return top; }

    /** An entry of the stack: its position matrix. */
    public record class_4665(Matrix4f method_23761) {}
}
