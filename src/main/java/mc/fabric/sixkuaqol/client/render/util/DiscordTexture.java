package mc.fabric.sixkuaqol.client.render.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Discord 标志：以 {@code argb} 着色绘制 {@code assets/sixkuaqol/textures/gui/discord.png}
 * （目前是空白占位图）。
 *
 * <p>目前只有入口，绘制留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class DiscordTexture {

    private DiscordTexture() {}

    /** 以 ({@code cx}, {@code cy}) 为中心、边长 {@code size} 的实际像素。 */
    public static void draw(class_332 context, double cx, double cy, double size, int argb) {}
}
