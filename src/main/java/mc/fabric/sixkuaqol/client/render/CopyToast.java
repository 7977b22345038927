package mc.fabric.sixkuaqol.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * 「已複製」提示：复制后在所有界面的鼠标左侧短暂显示，最后一段淡出。
 */
@Environment(EnvType.CLIENT)
public final class CopyToast {

    private static final String TEXT = "已複製";
    private static final long SHOW_MS = 1500;
    private static final long FADE_MS = 400;
    private static final int BG = 0x202020;
    private static final int ACCENT = 0x55FF55;

    /** -1 = 没有待显示的提示。 */
    private static long shownAt = -1;

    private CopyToast() {}

    public static void trigger() {
        // A new trigger restarts the full 1.5 s, even in the middle of a fade.
        shownAt = System.currentTimeMillis();
    }

    public static void render(class_332 context, int mouseX, int mouseY) {
        if (shownAt < 0) return;
        long age = System.currentTimeMillis() - shownAt;
        if (age >= SHOW_MS) { shownAt = -1; return; }
        // Fully opaque until the last FADE_MS, then linear down; below alpha 8 nothing is drawn,
        // since text with no alpha would come out opaque.
        float a = Math.min(1f, (SHOW_MS - age) / (float) FADE_MS);
        int alpha = (int) (0xFF * a);
        if (alpha < 8) return;

        class_327 font = class_310.method_1551().field_1772;
        // The box is 13 px tall, with 4 px of padding on each side of the text.
        int w = font.method_1727(TEXT) + 8, h = 13;
        // Left of the cursor, where the tooltip (drawn to its right) does not cover it; kept on screen.
        int x = Math.max(0, mouseX - w - 6), y = Math.max(0, mouseY - h / 2);
        // Background alpha is scaled to at most 0xE0, e.g. 127 * 224 / 255 = 111.
        context.method_25294(x, y, x + w, y + h, (alpha * 0xE0 / 0xFF) << 24 | BG);
        context.method_25294(x, y + h - 1, x + w, y + h, alpha << 24 | ACCENT);
        context.method_51433(font, TEXT, x + 4, y + 2, alpha << 24 | ACCENT, false);
    }
}
