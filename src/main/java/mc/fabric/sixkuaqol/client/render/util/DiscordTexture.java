package mc.fabric.sixkuaqol.client.render.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Discord 标志：以 {@code argb} 着色绘制 {@code assets/sixkuaqol/textures/gui/discord.png}
 * （目前是空白占位图）。
 */
@Environment(EnvType.CLIENT)
public final class DiscordTexture {
    private static final class_2960 TEXTURE = class_2960.method_60655("sixkuaqol", "textures/gui/discord.png");
    /** 贴图本身的边长（像素）。 */
    private static final int TEX_SIZE = 16;

    private DiscordTexture() {}

    /** 以 ({@code cx}, {@code cy}) 为中心、边长 {@code size} 的实际像素。 */
    public static void draw(class_332 context, double cx, double cy, double size, int argb) {
        // Size and position are rounded separately. For example, cx = 10.4 with size 5 gives x =
        // round(7.9) = 8 and s = 5.
        int s = (int) Math.round(size);
        // The whole 16×16 texture (region = texture size) is stretched onto the s×s square.
        context.method_25302(class_10799.field_56883, TEXTURE, (int) Math.round(cx - size / 2),
                (int) Math.round(cy - size / 2), 0f, 0f, s, s, TEX_SIZE, TEX_SIZE, TEX_SIZE, TEX_SIZE, argb);
    }
}
