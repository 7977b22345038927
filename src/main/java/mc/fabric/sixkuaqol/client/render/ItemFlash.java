package mc.fabric.sixkuaqol.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_332;

/**
 * 复制物品后在其槽位上闪一下的高亮。
 *
 * <p>目前只有入口，绘制留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class ItemFlash {

    private ItemFlash() {}

    public static void trigger(class_1735 slot) {}

    /** {@code guiX}/{@code guiY}：容器界面左上角。 */
    public static void render(class_332 context, int guiX, int guiY) {}
}
