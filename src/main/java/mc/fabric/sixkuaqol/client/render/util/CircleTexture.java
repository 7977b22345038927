/*
 * Draws a filled circle row by row using rectangles. For each row it fills the span that lies
 * fully inside r − 0.5 in a single call. It then visits the remaining pixels within r + 0.5 and
 * draws each one with its alpha scaled by coverage through ModernUi.withCoverage.
 */
package mc.fabric.sixkuaqol.client.render.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * 抗锯齿实心圆（实际像素座标）：每列内部实心填色，边缘像素按覆盖率（min(r + 0.5 - 距离, 1)）淡出。
 */
@Environment(EnvType.CLIENT)
public final class CircleTexture {

    private CircleTexture() {}

    public static void draw(class_332 context, double cx, double cy, double r, int argb) {
        // A zero or negative radius draws nothing.
        if (r <= 0) return;
        double inR = r - 0.5, outR = r + 0.5;
        for (int py = (int) Math.floor(cy - outR); py < Math.ceil(cy + outR); py++) {
            double dy = (py + 0.5) - cy;
            if (Math.abs(dy) >= outR) continue;
            // hwIn is the half-width of the inner circle on this row's centre line; rows at or
            // beyond inR get 0, so they have no solid span.
            double hwIn = Math.abs(dy) < inR ? Math.sqrt(inR * inR - dy * dy) : 0;
            double hwOut = Math.sqrt(outR * outR - dy * dy);
            // Pixels in [s0, s1) lie fully inside; with no such span s1 = s0 and every pixel of
            // the row goes through the coverage path.
            int s0 = (int) Math.ceil(cx - hwIn), s1 = Math.max(s0, (int) Math.floor(cx + hwIn));
            if (s1 > s0) context.method_25294(s0, py, s1, py + 1, argb);
            for (int px = (int) Math.floor(cx - hwOut); px < Math.ceil(cx + hwOut); px++) {
                // This skips the solid span that was already filled; setting px = s1 − 1 and then
                // the loop's ++ resumes at s1.
                if (px == s0 && s1 > s0) { px = s1 - 1; continue; }
                double dx = (px + 0.5) - cx;
                // A pixel centre exactly r from the centre gets coverage 0.5, and one at r + 0.5
                // or farther gets none, so it is not drawn.
                double cov = outR - Math.sqrt(dx * dx + dy * dy);
                if (cov > 0) context.method_25294(px, py, px + 1, py + 1, ModernUi.withCoverage(argb, cov));
            }
        }
    }
}
