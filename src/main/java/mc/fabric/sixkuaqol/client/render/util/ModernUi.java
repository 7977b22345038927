/*
 * Draws supersampled UI shapes and text: each method takes logical coordinates, multiplies them by
 * sf, and fills real pixels through the draw context, so the caller must already have scaled the
 * matrix by 1/sf. Rounded rectangles and outlines are built from straight fills plus four
 * anti-aliased corner passes. Those passes light edge pixels at an alpha set by how much of the
 * pixel the circle covers. Text instead pushes a matrix that undoes the caller's scale, and
 * lerpColor and withCoverage are pure colour helpers.
 */
package mc.fabric.sixkuaqol.client.render.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

/**
 * supersample 绘图工具：参数为逻辑座标，乘 {@code sf} 画到实际像素（与 ModernPanelScreen 相同）。
 * 调用方须先把矩阵缩放 1/sf。
 */
@Environment(EnvType.CLIENT)
public final class ModernUi {
    private final class_332 ctx;
    /**
     * Factor from logical to real pixels; with sf 2, logical 10.3 becomes real 21 (20.6 rounded).
     */
    private final double sf;
    private final class_327 font;

    public ModernUi(class_332 ctx, double sf, class_327 font) {
        this.ctx = ctx;
        this.sf = sf;
        this.font = font;
    }

    /** 逻辑 → 实际像素（四舍五入）。 */
    public int s(double v) { return (int) Math.round(v * sf); }

    /** 纯色逻辑矩形。 */
    public void rect(double x1, double y1, double x2, double y2, int color) {
        ctx.method_25294(s(x1), s(y1), s(x2), s(y2), color);
    }

    /** 圆角矩形 —— 矩形主体 + 4 个 AA 角。 */
    public void roundedRect(double lx, double ly, double lw, double lh, double lr, int color) {
        // Width and height come from rounding both ends, so adjacent shapes share edges exactly.
        int x = s(lx), y = s(ly), x2 = s(lx + lw), y2 = s(ly + lh);
        // Radius clamped to half the shorter side, so opposite corners never overlap.
        double r = Math.min(lr * sf, Math.min(x2 - x, y2 - y) / 2.0);
        // ri rounds up so the corner boxes hold the whole rim; r 5.5 gives 6-pixel corner boxes.
        int ri = (int) Math.ceil(r);
        // One full-height middle band plus left and right strips between the corner rows; the four
        // ri×ri squares left over go to corner().
        ctx.method_25294(x + ri, y, x2 - ri, y2, color);
        ctx.method_25294(x, y + ri, x + ri, y2 - ri, color);
        ctx.method_25294(x2 - ri, y + ri, x2, y2 - ri, color);
        // Each call gets its pixel box and the circle centre, inset r from both outer edges;
        // rightSide says the rim lies right of the centre.
        corner(x, y, x + ri, y + ri, x + r, y + r, r, color, false);
        corner(x2 - ri, y, x2, y + ri, x2 - r, y + r, r, color, true);
        corner(x, y2 - ri, x + ri, y2, x + r, y2 - r, r, color, false);
        corner(x2 - ri, y2 - ri, x2, y2, x2 - r, y2 - r, r, color, true);
    }

    /** 圆角矩形外框 AA（厚度 {@code lt} 逻辑像素，至少 1 实际像素）。 */
    public void roundedRectOutline(double lx, double ly, double lw, double lh, double lr, double lt, int color) {
        int x = s(lx), y = s(ly), x2 = s(lx + lw), y2 = s(ly + lh);
        double r = Math.min(lr * sf, Math.min(x2 - x, y2 - y) / 2.0);
        int ri = (int) Math.ceil(r);
        // Thickness never drops to zero: lt 0.2 at sf 2 rounds to 0 and is raised to 1.
        int t = Math.max(1, (int) Math.round(lt * sf));
        // Four straight edge bars of thickness t run between the corner boxes; ring() draws the
        // curved parts.
        ctx.method_25294(x + ri, y, x2 - ri, y + t, color);
        ctx.method_25294(x + ri, y2 - t, x2 - ri, y2, color);
        ctx.method_25294(x, y + ri, x + t, y2 - ri, color);
        ctx.method_25294(x2 - t, y + ri, x2, y2 - ri, color);
        ring(x, y, x + ri, y + ri, x + r, y + r, r, t, color, false);
        ring(x2 - ri, y, x2, y + ri, x2 - r, y + r, r, t, color, true);
        ring(x, y2 - ri, x + ri, y2, x + r, y2 - r, r, t, color, false);
        ring(x2 - ri, y2 - ri, x2, y2, x2 - r, y2 - r, r, t, color, true);
    }

    /** 圆盘（以圆形贴图绘制）。 */
    public void disc(double lcx, double lcy, double lr, int color) {
        // Centre and radius go through unrounded, in real pixels.
        CircleTexture.draw(ctx, lcx * sf, lcy * sf, lr * sf, color);
    }

    public void text(String s, double lx, double ly, int color) {
        textScaled(s, lx, ly, color, 1f);
    }

    /** 以 {@code scale} 缩放文字；{@code lx}/{@code ly} 为逻辑座标。 */
    public void textScaled(String s, double lx, double ly, int color, float scale) {
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        // sf cancels the caller's 1/sf, so the text keeps its logical size times scale.
        m.scale((float) (sf * scale), (float) (sf * scale));
        // Position is divided by scale because the pushed matrix multiplies it by sf*scale; ly 30
        // at scale 1.2 becomes 25, which lands back at logical 30.
        ctx.method_51439(font, class_2561.method_43470(s), (int) Math.round(lx / scale), (int) Math.round(ly / scale), color, false);
        // Pop restores the caller's 1/sf matrix; push and pop must stay paired.
        m.popMatrix();
    }

    /** RGB 线性内插（结果 alpha 为 FF）。 */
    public static int lerpColor(int a, int b, float t) {
        // Channels are mixed one by one and input alpha is ignored; red 0x10 toward 0xFF at t 0.25
        // gives 16 + 239*0.25 = 75.75, rounded to 76.
        int r = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    /** 依覆盖率（0..1）缩放 ARGB 的 alpha。 */
    static int withCoverage(int color, double cov) {
        // Coverage above 1 is capped, so alpha never exceeds the input's; alpha 255 at coverage
        // 0.4 gives 102.
        int a = (int) Math.round(((color >>> 24) & 0xFF) * Math.min(1.0, cov));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /** 单一圆角：整列实心填色，只有边缘像素按覆盖率画。 */
    private void corner(int bx0, int by0, int bx1, int by1, double ccx, double ccy, double r, int color, boolean rightSide) {
        // Pixel centres within inR are fully inside the shape, those between inR and outR lie on
        // the edge and get partial alpha.
        double inR = r - 0.5, outR = r + 0.5;
        for (int py = by0; py < by1; py++) {
            // Vertical distance from this row's pixel centre to the circle centre.
            double dyc = (py + 0.5) - ccy;
            // Half-width of the inner circle on this row, zero once the row passes it.
            double hwIn = Math.abs(dyc) < inR ? Math.sqrt(inR * inR - dyc * dyc) : 0;
            double hwOut = Math.abs(dyc) < outR ? Math.sqrt(outR * outR - dyc * dyc) : 0;
            int p0, p1;
            if (!rightSide) {
                // Left corners: solid from where the inner circle starts to the box's right side,
                // clamped to the box.
                int span = Math.max(bx0, (int) Math.ceil(ccx - hwIn));
                if (bx1 > span) ctx.method_25294(span, py, bx1, py + 1, color);
                // Edge pixels lie between the outer circle's left limit and the solid run.
                p0 = Math.max(bx0, (int) Math.floor(ccx - hwOut)); p1 = span;
            } else {
                int span = Math.min(bx1, (int) Math.floor(ccx + hwIn));
                if (span > bx0) ctx.method_25294(bx0, py, span, py + 1, color);
                p0 = span; p1 = Math.min(bx1, (int) Math.ceil(ccx + hwOut));
            }
            for (int px = p0; px < p1; px++) {
                double dx = (px + 0.5) - ccx;
                // Distance r from the centre gives coverage 0.5; r - 0.5 gives 1.
                double cov = outR - Math.sqrt(dx * dx + dyc * dyc);
                if (cov > 0) ctx.method_25294(px, py, px + 1, py + 1, withCoverage(color, cov));
            }
        }
    }

    /** 外框圆角的 AA 环：覆盖率取离内外边缘较近者。 */
    private void ring(int bx0, int by0, int bx1, int by1, double ccx, double ccy, double r, double t, int color, boolean rightSide) {
        // Ring band spans from innR to outR; r 6 and t 1 give 4.5 to 6.5.
        double outR = r + 0.5, innR = r - t - 0.5;
        for (int py = by0; py < by1; py++) {
            double dyc = (py + 0.5) - ccy;
            // Rows beyond the outer circle have no ring pixels.
            if (Math.abs(dyc) >= outR) continue;
            double ho = Math.sqrt(outR * outR - dyc * dyc);
            double hi = Math.abs(dyc) < innR ? Math.sqrt(innR * innR - dyc * dyc) : 0;
            // Right corners scan from the inner circle outward and left corners the mirror; past
            // innR hi is 0, so the scan starts at the centre column.
            int p0 = rightSide ? (int) Math.floor(ccx + hi) : (int) Math.floor(ccx - ho);
            int p1 = rightSide ? (int) Math.ceil(ccx + ho) : (int) Math.ceil(ccx - hi);
            for (int px = Math.max(bx0, p0); px < Math.min(bx1, p1); px++) {
                double dx = (px + 0.5) - ccx;
                double d = Math.sqrt(dx * dx + dyc * dyc);
                // Coverage uses the nearer edge; with the band 4.5..6.5, d 5.5 gives 1 and d 5
                // gives 0.5.
                double cov = Math.min(outR - d, d - innR);
                if (cov > 0) ctx.method_25294(px, py, px + 1, py + 1, withCoverage(color, cov));
            }
        }
    }
}
