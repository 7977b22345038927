package mc.fabric.sixkuaqol.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Tooltip 截图：下一次绘制的物品 Tooltip 另画成图片放进剪贴簿。
 *
 * <p>目前只有入口，截图留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class TooltipImageCapture {

    private TooltipImageCapture() {}

    public static void requestCapture() {}
}
