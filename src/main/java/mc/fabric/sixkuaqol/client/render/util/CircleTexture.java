package mc.fabric.sixkuaqol.client.render.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * 抗锯齿实心圆（实际像素座标）。
 *
 * <p>目前只有入口，绘制留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class CircleTexture {

    private CircleTexture() {}

    public static void draw(class_332 context, double cx, double cy, double r, int argb) {}
}
