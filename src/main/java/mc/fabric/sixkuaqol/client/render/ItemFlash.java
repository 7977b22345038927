/*
 * Flashes one slot after a copy. trigger records the slot and the start time, and each render call
 * draws a fading white square over that slot until the time runs out, then clears it. A new
 * trigger replaces any running flash and restarts the fade.
 */
package mc.fabric.sixkuaqol.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_332;

/**
 * 复制物品后在其槽位上闪一下的高亮：白色遮罩，{@link #FLASH_MS} 内淡出。
 */
@Environment(EnvType.CLIENT)
public final class ItemFlash {

    private static final long FLASH_MS = 500;
    private static final int START_ALPHA = 0xB0;

    private static class_1735 slot;
    private static long startedAt;

    private ItemFlash() {}

    public static void trigger(class_1735 slot) {
        ItemFlash.slot = slot;
        startedAt = System.currentTimeMillis();
    }

    /** {@code guiX}/{@code guiY}：容器界面左上角。 */
    public static void render(class_332 context, int guiX, int guiY) {
        if (slot == null) return;
        long age = System.currentTimeMillis() - startedAt;
        if (age >= FLASH_MS) { slot = null; return; }
        // Alpha falls linearly from 0xB0 to 0; at 250 ms it is 176 × 0.5 = 88.
        int alpha = (int) (START_ALPHA * (1 - age / (float) FLASH_MS));
        // Slot positions are panel-relative, so the panel corner is added here.
        int x = guiX + slot.field_7873, y = guiY + slot.field_7872;
        // The square covers 16 by 16 pixels from the slot's top-left corner, in the white named by
        // the low 24 bits.
        context.method_25294(x, y, x + 16, y + 16, alpha << 24 | 0xFFFFFF);
    }
}
