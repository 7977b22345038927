// Stand-in for the game's VertexConsumerProvider (class_4597): the world frame's render buffers. Each buffer asked for is
// kept; when the host draws the frame, each one is printed on a line of its own.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4597 {
    private final List<class_4588> buffers = new ArrayList<>();

    public class_4588 getBuffer(class_1921 layer) {
        class_4588 buffer = new class_4588(layer);
        buffers.add(buffer);
        return buffer;
    }

    /** Host: draws the frame's buffers, as the game does once the world's renderers ran. */
    public void draw() {
        for (class_4588 b : buffers) System.out.println("[world] " + b);
        buffers.clear();
    }
}
