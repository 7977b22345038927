package mc.fabric.sixkuaqol.client.render.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * supersample 绘图工具：参数为逻辑座标，乘 {@code sf} 画到实际像素（与 ModernPanelScreen 相同）。
 *
 * <p>目前只有入口，绘制留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class ModernUi {
    private final class_332 ctx;
    private final double sf;
    private final class_327 font;

    public ModernUi(class_332 ctx, double sf, class_327 font) {
        this.ctx = ctx;
        this.sf = sf;
        this.font = font;
    }

    /** 逻辑 → 实际像素（四舍五入）。 */
    public int s(double v) { return (int) Math.round(v * sf); }

    public void rect(double x1, double y1, double x2, double y2, int color) {}

    public void roundedRect(double lx, double ly, double lw, double lh, double lr, int color) {}

    public void roundedRectOutline(double lx, double ly, double lw, double lh, double lr, double lt, int color) {}

    public void disc(double lcx, double lcy, double lr, int color) {}

    public void text(String s, double lx, double ly, int color) {}

    public void textScaled(String s, double lx, double ly, int color, float scale) {}

    /** RGB 线性内插（结果 alpha 为 FF）；目前直接返回不透明的 {@code a}。 */
    public static int lerpColor(int a, int b, float t) {
        return a | 0xFF000000;
    }
}
