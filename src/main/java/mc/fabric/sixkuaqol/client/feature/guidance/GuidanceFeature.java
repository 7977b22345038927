/*
 * Draws each marker held in GuidanceMarkerStore every world frame, once registerEvents has hooked
 * render into RenderDispatcher. Marker positions are made relative to the camera. box then emits a
 * one-block cube in the marker's box colour and a column 256 blocks tall rising from the cube's
 * top in the beam colour. Both shapes go through the same corner table, four vertices per face.
 */
package mc.fabric.sixkuaqol.client.feature.guidance;

import mc.fabric.sixkuaqol.client.component.guidance.GuidanceMarkerStore;
import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.render.RenderDispatcher;
import mc.fabric.sixkuaqol.client.render.WorldRenderContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

/**
 * 指引绘制：把 GuidanceMarkerStore 中的每个标记画成一个方块大小的方框，
 * 再从方框顶上竖起一道细光柱，颜色取标记自己的 boxColor / beamColor。
 */
@Environment(EnvType.CLIENT)
public class GuidanceFeature implements Feature {

    /**
     * Makes the beam 0.2 blocks wide, centred on the middle of the block.
     */
    private static final float BEAM_HALF_WIDTH = 0.1f;
    private static final float BEAM_HEIGHT = 256f;

    /** 方框六个面，每面四个角；角号 bit0 = 大 x、bit1 = 大 y、bit2 = 大 z。 */
    private static final int[] FACES = {0, 1, 5, 4, 2, 6, 7, 3, 0, 2, 3, 1, 4, 5, 7, 6, 0, 4, 6, 2, 1, 3, 7, 5};

    private boolean enabled = true;

    @Override public String getId() { return "guidance"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    @Override
    public void registerEvents() {
        RenderDispatcher.registerWorld(this::render);
    }

    private void render(WorldRenderContext ctx) {
        // When disabled, only drawing is skipped; the markers stay in the store.
        if (!enabled) return;
        Matrix4f pose = ctx.matrices().method_23760().method_23761();
        class_4597 consumers = ctx.consumers();
        class_243 cam = ctx.camPos();
        for (GuidanceMarkerStore.Marker m : GuidanceMarkerStore.markers()) {
            // Offsets from the camera are taken in double before narrowing, so markers far from the
            // world origin keep their precision.
            float x = (float) (m.x() - cam.field_1352);
            float y = (float) (m.y() - cam.field_1351);
            float z = (float) (m.z() - cam.field_1350);
            // The cube runs from the marker's corner coordinates to one block further on each
            // axis.
            box(consumers.getBuffer(class_1921.method_49043()), pose, x, y, z, x + 1, y + 1, z + 1, m.boxColor());
            // The beam is centred on the block; for example, a marker at x=10 gives cx = 10.5
            // minus the camera's x.
            float cx = x + 0.5f, cz = z + 0.5f;
            // The beam starts at the cube's top face, y + 1, and ends BEAM_HEIGHT blocks above it.
            box(consumers.getBuffer(class_1921.method_49043()), pose, cx - BEAM_HALF_WIDTH, y + 1, cz - BEAM_HALF_WIDTH,
                    cx + BEAM_HALF_WIDTH, y + 1 + BEAM_HEIGHT, cz + BEAM_HALF_WIDTH, m.beamColor());
        }
    }

    private static void box(class_4588 buf, Matrix4f pose, float x1, float y1, float z1, float x2, float y2, float z2, int argb) {
        // Each entry in FACES is a corner number whose three bits pick the min or max of x, y and
        // z; for example, 5 = 0b101 gives (x2, y1, z2).
        for (int c : FACES) {
            buf.method_22918(pose, (c & 1) == 0 ? x1 : x2, (c & 2) == 0 ? y1 : y2, (c & 4) == 0 ? z1 : z2).method_39415(argb);
        }
    }
}
