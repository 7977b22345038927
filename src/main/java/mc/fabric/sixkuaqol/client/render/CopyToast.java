package mc.fabric.sixkuaqol.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * 「已複製」提示：复制后在所有界面短暂显示。
 *
 * <p>目前只有入口，绘制留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class CopyToast {

    private CopyToast() {}

    public static void trigger() {}

    public static void render(class_332 context, int mouseX, int mouseY) {}
}
