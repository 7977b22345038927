// Stand-in for the game's VertexConsumer (class_4588): the vertices written into one buffer of a render layer. It
// keeps their count, their bounds (after the matrix) and the first colour, which is what a frame's output shows.
package net.minecraft;

import java.util.Locale;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_4588 {
    private final class_1921 layer;
    private final Vector3f min = new Vector3f(Float.POSITIVE_INFINITY), max = new Vector3f(Float.NEGATIVE_INFINITY);
    private int count;
    private Integer color;

    class_4588(class_1921 layer) { this.layer = layer; }

    /** A vertex at (x, y, z) moved by {@code matrix}. */
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        min.min(p);
        max.max(p);
        count++;
        return this;
    }

    /** The last vertex's colour, ARGB. */
    public class_4588 method_39415(int argb) {
        // Only the first colour is kept; the game's buffer stores one per vertex.
        if (color == null) color = argb;
        return this;
    }

    @Override public String toString() {
        return String.format(Locale.ROOT, "%s %d vertices (%.1f, %.1f, %.1f)..(%.1f, %.1f, %.1f) #%08X", layer.name(), count,
                min.x, min.y, min.z, max.x, max.y, max.z, color == null ? 0 : color);
    }
}
