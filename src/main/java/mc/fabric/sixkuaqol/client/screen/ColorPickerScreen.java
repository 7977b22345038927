/*
 * Shows a modal colour picker drawn with ModernUi under the same 1/sf matrix trick. selected
 * starts as the current colour's RGB and changes on a swatch click or the default button. Done
 * passes selected to onPick and returns to the parent; cancel only returns. Render and click each
 * rebuild the layout from the centred panel origin, so the drawn cells and the hit areas match.
 */
package mc.fabric.sixkuaqol.client.screen;

import java.awt.Color;
import java.util.function.IntConsumer;

import mc.fabric.sixkuaqol.client.render.util.ModernUi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

/**
 * 選色器：12 色相 × 5 明度的色票加一列灰階；選好顏色後「完成」以 0xRRGGBB 交給 {@code onPick}，
 * 「預設」選回預設色，「取消」與 Esc 不改動，皆返回上一層介面。
 */
@Environment(EnvType.CLIENT)
public final class ColorPickerScreen extends class_437 {
    private static final int PANEL_BG = 0xFF15171E, BORDER = 0xFF262934, WHITE = 0xFFFFFFFF, NAME_COL = 0xFFEEF0F5;
    private static final int DESC_COL = 0xFF777E92, BTN_BORDER = 0xFF333744, BTN_TEXT = 0xFFAEB3C2;
    private static final int COLS = 12, ROWS = 6, CELL = 16, GAP = 2, PAD = 14, BTN_H = 18;
    /**
     * PANEL_W = 12 × 18 − 2 + 28 = 242 logical pixels.
     */
    private static final int PANEL_W = COLS * (CELL + GAP) - GAP + PAD * 2, PANEL_H = 176, GRID_Y = 32;
    /**
     * Footer row top is 176 − 10 − 18 = 148 below the panel top.
     */
    private static final int FOOTER_Y = PANEL_H - 10 - BTN_H;
    // 前 5 列的（飽和度, 亮度）；第 6 列為灰階。
    private static final float[][] SHADES = {{0.25f, 1f}, {0.5f, 1f}, {0.75f, 1f}, {0.9f, 0.8f}, {0.9f, 0.55f}};
    private static final String[] BUTTONS = {"完成", "取消", "預設"};

    private final class_437 parent;
    /**
     * Shown as the old colour beside the new one; it is never changed.
     */
    private final int current;
    private final int defaultColor;
    private final IntConsumer onPick;
    /**
     * Held as 0xRRGGBB with no alpha, so it compares equal to swatch values.
     */
    private int selected;

    public ColorPickerScreen(class_437 parent, int current, int defaultColor, IntConsumer onPick) {
        super(class_2561.method_43470("選擇顏色"));
        this.parent = parent;
        this.current = current;
        this.defaultColor = defaultColor;
        this.onPick = onPick;
        // Alpha is masked off so a selected swatch is recognised by the equality test in
        // rendering.
        this.selected = current & 0xFFFFFF;
    }

    /**
     * Panel is centred with integer division.
     */
    private int px() { return (this.field_22789 - PANEL_W) / 2; }
    private int py() { return (this.field_22790 - PANEL_H) / 2; }

    /** 色票 (col, row) 的 0xRRGGBB。 */
    private static int swatch(int col, int row) {
        // Grey row: the byte times 0x010101 fills all three channels; col 5 gives round(255 × 5 /
        // 11) = 116.
        if (row == SHADES.length) return Math.round(255f * col / (COLS - 1)) * 0x010101;
        // Hue steps by twelfths (col 3 is hue 0.25); HSBtoRGB sets alpha to FF, which is masked
        // off.
        return Color.HSBtoRGB(col / (float) COLS, SHADES[row][0], SHADES[row][1]) & 0xFFFFFF;
    }

    /** 頁尾按鈕 i（完成、取消、預設，由右向左各隔 6）的左緣。 */
    private int buttonX(int i) {
        int x = px() + PANEL_W - PAD;
        // Walks left from the inner right edge, taking each button's width (text + 16) and a
        // 6-pixel gap before every button after the first.
        for (int k = 0; k <= i; k++) x -= field_22793.method_1727(BUTTONS[k]) + 16 + (k > 0 ? 6 : 0);
        return x;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);
        // Same supersampling as the settings panel: draw ×sf in real pixels under a 1/sf matrix.
        double sf = Math.min(field_22787.method_22683().method_4495(), 2.5);
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.scale((float) (1.0 / sf), (float) (1.0 / sf));
        ModernUi ui = new ModernUi(ctx, sf, field_22793);
        int px = px(), py = py();
        ui.roundedRect(px, py, PANEL_W, PANEL_H, 8, PANEL_BG);
        ui.roundedRectOutline(px, py, PANEL_W, PANEL_H, 8, 1, BORDER);
        ui.textScaled("選擇顏色", px + PAD, py + 12, NAME_COL, 1.2f);

        for (int row = 0; row < ROWS; row++) for (int col = 0; col < COLS; col++) {
            int x = px + PAD + col * (CELL + GAP), y = py + GRID_Y + row * (CELL + GAP), c = swatch(col, row);
            ui.roundedRect(x, y, CELL, CELL, 3, 0xFF000000 | c);
            // Selected cell gets a white ring and a hovered one a translucent ring, both 1 logical
            // pixel outside the cell.
            if (c == selected || hit(mouseX, mouseY, x, y, CELL, CELL))
                ui.roundedRectOutline(x - 1, y - 1, CELL + 2, CELL + 2, 4, 1, c == selected ? WHITE : 0x88FFFFFF);
        }

        // 舊色 → 新色 與 16 進位值
        int fy = py + FOOTER_Y, x = px + PAD;
        // current may carry any alpha bits; OR-ing FF makes the old-colour chip opaque.
        ui.roundedRect(x, fy, 20, BTN_H, 4, current | 0xFF000000);
        ui.text("→", x + 23, fy + 5, DESC_COL);
        ui.roundedRect(x + 32, fy, 20, BTN_H, 4, selected | 0xFF000000);
        ui.text(String.format("#%06X", selected), x + 58, fy + 5, NAME_COL);
        for (int i = 0; i < BUTTONS.length; i++) {
            int bx = buttonX(i), bw = field_22793.method_1727(BUTTONS[i]) + 16;
            boolean hover = hit(mouseX, mouseY, bx, fy, bw, BTN_H);
            // Done is filled with the selected colour and lightened 25% toward white on hover.
            if (i == 0) ui.roundedRect(bx, fy, bw, BTN_H, 7, hover ? ModernUi.lerpColor(selected, WHITE, 0.25f) : selected | 0xFF000000);
            else {
                if (hover) ui.roundedRect(bx, fy, bw, BTN_H, 7, 0x14FFFFFF);
                ui.roundedRectOutline(bx, fy, bw, BTN_H, 7, 1, BTN_BORDER);
            }
            ui.text(BUTTONS[i], bx + 8, fy + 5, i == 0 ? WHITE : BTN_TEXT);
        }
        m.popMatrix();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        int px = px(), py = py();
        for (int row = 0; row < ROWS; row++) for (int col = 0; col < COLS; col++) {
            // Same cell geometry as rendering, in the same GUI units.
            if (hit(mx, my, px + PAD + col * (CELL + GAP), py + GRID_Y + row * (CELL + GAP), CELL, CELL)) {
                selected = swatch(col, row);
                return true;
            }
        }
        for (int i = 0; i < BUTTONS.length; i++) {
            if (!hit(mx, my, buttonX(i), py + FOOTER_Y, field_22793.method_1727(BUTTONS[i]) + 16, BTN_H)) continue;
            // Default only changes the selection; the screen stays open.
            if (i == 2) { selected = defaultColor & 0xFFFFFF; return true; }
            // Only done hands the colour on; cancel just goes back.
            if (i == 0) onPick.accept(selected);
            // Done and cancel both return to the parent here.
            method_25419();
            return true;
        }
        // Clicks that miss every cell and button go to the base screen.
        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }

    private static boolean hit(double mx, double my, int x, int y, int w, int h) {
        // Right and bottom edges are excluded, so a point on a shared edge hits only one box.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override public boolean method_25421() { return false; }
}
