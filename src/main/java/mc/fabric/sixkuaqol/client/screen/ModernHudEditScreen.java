/*
 * Draws a HUD-edit overlay: a hint box near the top and a centred done button at the bottom, both
 * drawn with ModernUi under a 1/sf matrix and tinted with the theme colour from the settings. A
 * click on done, or closing the screen, switches back to the parent. Button geometry comes from
 * three helpers shared by rendering and clicking, so the drawn button and its hit area stay
 * aligned.
 */
package mc.fabric.sixkuaqol.client.screen;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.render.util.ModernUi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

/**
 * HUD 編輯介面：蓋在設定面板上，完成或 Esc 回到面板。
 * 目前沒有任何 HUD 元素有內容，所以只有說明與「完成」按鈕。
 */
@Environment(EnvType.CLIENT)
public final class ModernHudEditScreen extends class_437 {
    private static final int BOX_W = 240, BOX_H = 30, BTN_H = 18;
    private static final String HINT = "拖曳 HUD 元素調整位置（目前沒有可編輯的元素）";

    private final class_437 parent;

    public ModernHudEditScreen(class_437 parent) {
        super(class_2561.method_43470("HUD 編輯"));
        this.parent = parent;
    }

    /**
     * Width is the label width plus 16; the button is centred and sits 30 pixels above the bottom.
     */
    private int doneW() { return field_22793.method_1727("完成") + 16; }
    private int doneX() { return (field_22789 - doneW()) / 2; }
    private int doneY() { return field_22790 - 30; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Translucent backdrop over whatever the parent drew.
        ctx.method_25294(0, 0, field_22789, field_22790, 0x66000000);
        double sf = Math.min(field_22787.method_22683().method_4495(), 2.5);
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.scale((float) (1.0 / sf), (float) (1.0 / sf));
        ModernUi ui = new ModernUi(ctx, sf, field_22793);
        // Theme colour forced opaque whatever alpha the setting holds.
        int accent = ConfigManager.INSTANCE.settings.themeColor | 0xFF000000;
        int bx = (field_22789 - BOX_W) / 2;
        ui.roundedRect(bx, 10, BOX_W, BOX_H, 6, 0xE015171E);
        ui.roundedRectOutline(bx, 10, BOX_W, BOX_H, 6, 1, accent);
        ui.text("HUD 編輯", bx + 8, 13, 0xFFEEF0F5);
        ui.textScaled(HINT, bx + 8, 25, 0xFF777E92, 0.85f);
        int x = doneX(), y = doneY();
        boolean hover = hit(mouseX, mouseY, x, y, doneW(), BTN_H);
        // Hover lightens the fill 25% toward white.
        ui.roundedRect(x, y, doneW(), BTN_H, 7, hover ? ModernUi.lerpColor(accent, 0xFFFFFFFF, 0.25f) : accent);
        ui.text("完成", x + 8, y + 5, 0xFFFFFFFF);
        m.popMatrix();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Hit test uses the same helpers as rendering.
        if (hit(click.comp_4798(), click.comp_4799(), doneX(), doneY(), doneW(), BTN_H)) { method_25419(); return true; }
        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25419() {
        // Skipped when the client is null.
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }

    private static boolean hit(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override public boolean method_25421() { return false; }
}
