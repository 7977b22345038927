/*
 * Lets the user edit the list of custom command rules held in the shared config, drawing each rule
 * as a row with an enable toggle, an input field, an arrow, an output field and a delete box. The
 * constructor fills a snapshot from the rules. Edits go straight into config.rules: the Done
 * button saves the config, while Cancel, or Escape with no field focused, rebuilds the rules from
 * the snapshot before closing. Drawing and click hit-testing each recompute the same layout from
 * px(), py() and the rounded scroll value, so the two must be changed together. One focused row
 * and field, with caret, caretScroll and fieldSelected, drive all key and character editing.
 * stepAnim eases scroll and toggle knobs once per frame.
 */
package mc.fabric.sixkuaqol.client.screen;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.CustomCommandConfig;
import mc.fabric.sixkuaqol.client.feature.command.CustomCommandFeature;
import mc.fabric.sixkuaqol.client.render.util.ModernUi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class CustomCommandEditScreen extends class_437 {
    private static final int PANEL_BG = 0xFF15171E, BORDER = 0xFF262934, WHITE = 0xFFFFFFFF;
    private static final int NAME_COL = 0xFFEEF0F5, DESC_COL = 0xFF777E92, TG_OFF = 0xFF2E323E;
    private static final int FIELD_BG = 0xFF1C1F28, FIELD_BORDER = 0xFF2A2E39, PLACEHOLDER = 0xFF6B7186;
    private static final int BTN_BORDER = 0xFF333744, BTN_TEXT = 0xFFAEB3C2;

    private static final int PANEL_W = 380, PANEL_H = 248, RADIUS = 8, PAD = 14;
    /**
     * The list area runs from py+42 to rowsBottom() = py+248-10-18-8 = py+212, so 170 units are
     * visible, which is five full 30-unit rows plus part of a sixth.
     */
    private static final int TITLE_Y = 12, HINT_Y = 26, ROWS_TOP_OFF = 42, FOOTER_FROM_BOT = 10, BTN_H = 18;
    private static final int ROW_H = 30, FIELD_H = 15, TG_W = 26, TG_H = 14, DEL = 12, ARROW_W = 10;

    private static final float SCROLL_STEP = 30f;
    private static final double MAX_SUPERSAMPLE = 2.5;
    /**
     * focusedField holds one of these two values, or -1 when nothing is focused.
     */
    private static final int FIELD_INPUT = 0, FIELD_OUTPUT = 1;

    private final class_437 parent;
    private final CustomCommandConfig config;
    /**
     * This list is only read after construction. restoreSnapshot copies out of it, so Cancel works
     * against the rules as they were when the screen opened.
     */
    private final List<CustomCommandConfig.Rule> snapshot;

    /**
     * scroll is the offset actually drawn and eases toward scrollTarget. Each render clamps both
     * to [0, maxScroll].
     */
    private float scroll = 0f, scrollTarget = 0f;
    /**
     * A value of 0 means no frame has run yet, so the first dt is 0 and nothing jumps.
     */
    private long lastFrameMs = 0;
    private double sf = 1.0;

    /**
     * -1 means no field is focused. fieldSelected means the whole text is selected, so typing,
     * Backspace or Delete replace or clear it. caret is a character index and caretScroll is the
     * first character shown in the field.
     */
    private int focusedRow = -1;
    private int focusedField = -1;
    private boolean fieldSelected = false;
    private int caret = 0, caretScroll = 0;
    /**
     * Holds each rule's knob position from 0 (off) to 1 (on), keyed by object identity.
     */
    private final Map<CustomCommandConfig.Rule, Float> knobs = new IdentityHashMap<>();

    public CustomCommandEditScreen(class_437 parent) {
        super(class_2561.method_43470("自訂指令"));
        this.parent = parent;
        this.config = ConfigManager.INSTANCE.customCommand;
        this.snapshot = new ArrayList<>();
        for (CustomCommandConfig.Rule r : config.rules) snapshot.add(r.copy());
    }

    /**
     * Forces full alpha. For example, a theme colour of 0x3B6EA5 becomes 0xFF3B6EA5.
     */
    private int accent() { return ConfigManager.INSTANCE.settings.themeColor | 0xFF000000; }
    /**
     * Centres the panel. For example, a width of 480 gives px = 50.
     */
    private int px() { return (this.field_22789 - PANEL_W) / 2; }
    private int py() { return (this.field_22790 - PANEL_H) / 2; }
    private int rowsTop() { return py() + ROWS_TOP_OFF; }
    private int rowsBottom() { return py() + PANEL_H - FOOTER_FROM_BOT - BTN_H - 8; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The animation is stepped before drawing so that this frame uses the updated scroll and
        // knob values.
        stepAnim();
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);
        // Draw in physical pixels (capped) for sharper shapes, then scale back down
        sf = Math.min(field_22787.method_22683().method_4495(), MAX_SUPERSAMPLE);
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.scale((float) (1.0 / sf), (float) (1.0 / sf));
        ModernUi ui = new ModernUi(ctx, sf, this.field_22793);

        int px = px(), py = py();
        ui.roundedRect(px, py, PANEL_W, PANEL_H, RADIUS, PANEL_BG);
        ui.roundedRectOutline(px, py, PANEL_W, PANEL_H, RADIUS, 1, BORDER);
        ui.textScaled("自訂指令", px + PAD, py + TITLE_Y, NAME_COL, 1.20f);
        ui.textScaled("輸入樣板 → 輸出樣板；{參數} 取一段，結尾可用 {參數*} 取全部",
                px + PAD, py + HINT_Y, DESC_COL, 0.85f);

        int x = px + PAD, w = PANEL_W - PAD * 2;
        int top = rowsTop(), bottom = rowsBottom();
        // Example: 8 rules give total 240 and a visible height of 170, so maxScroll is 70. The
        // Float.MAX_VALUE target set by addRule is clamped here to that bottom.
        int total = config.rules.size() * ROW_H;
        int maxScroll = Math.max(0, total - (bottom - top));
        scrollTarget = Math.max(0f, Math.min(scrollTarget, maxScroll));
        scroll = Math.max(0f, Math.min(scroll, maxScroll));
        // The click handler rounds scroll the same way, so rows are hit exactly where they are
        // drawn.
        int sc = Math.round(scroll);

        if (config.rules.isEmpty()) ui.text("尚無規則，點下方「新增規則」", x + 2, top + 6, DESC_COL);

        // Rows are drawn inside a clip over the list area, 6 units in from each panel side, so
        // rows that are only partly visible are cut at the top and bottom.
        ctx.method_44379(ui.s(px + 6), ui.s(top), ui.s(px + PANEL_W - 6), ui.s(bottom));
        for (int i = 0; i < config.rules.size(); i++) {
            int ry = top + i * ROW_H - sc;
            // Skips rows that lie wholly outside the list area. method_25402 applies the same
            // test.
            if (ry + ROW_H <= top || ry >= bottom) continue;
            drawRule(ui, i, x, w, ry, mouseX, mouseY);
        }
        ctx.method_44380();

        if (maxScroll > 0) {
            int trackX = px + PANEL_W - 6;
            int visibleH = bottom - top;
            // The thumb size follows the visible fraction. For example, 170*170/240 gives 120, and
            // the thumb is never smaller than 16.
            int thumbH = Math.max(16, visibleH * visibleH / total);
            // With a visible height of 170 and a thumb of 120, the thumb moves through 50 units as
            // scroll goes from 0 to maxScroll.
            int thumbY = top + Math.round((visibleH - thumbH) * (scroll / maxScroll));
            ui.rect(trackX, top, trackX + 2, bottom, 0x33FFFFFF);
            ui.roundedRect(trackX, thumbY, 2, thumbH, 1, 0xAAAABBCC);
        }

        int by = py + PANEL_H - FOOTER_FROM_BOT - BTN_H;
        drawButton(ui, "新增規則", x, by, false, mouseX, mouseY);
        int rx = px + PANEL_W - PAD;
        // drawButtonRight returns the left edge of Done, so Cancel is right-aligned 6 units to its
        // left. method_25402 rebuilds these positions with the same widths.
        rx = drawButtonRight(ui, "完成", rx, by, true, mouseX, mouseY);
        drawButtonRight(ui, "取消", rx - 6, by, false, mouseX, mouseY);
        m.popMatrix();
    }

    private void drawRule(ModernUi ui, int i, int x, int w, int ry, int mx, int my) {
        var r = config.rules.get(i);
        // A rule with no knob entry yet, such as one added since the last frame, is drawn fully at
        // its enabled state.
        float knob = knobs.getOrDefault(r, r.enabled ? 1f : 0f);

        int tgY = ry + (ROW_H - TG_H) / 2;
        ui.roundedRect(x, tgY, TG_W, TG_H, TG_H / 2, ModernUi.lerpColor(TG_OFF, accent(), knob));
        // The knob radius is 14/2-2 = 5 and its travel is 26-2*7 = 12, so the knob centre moves
        // from x+7 to x+19.
        double kr = TG_H / 2.0 - 2.0;
        double travel = TG_W - 2 * (kr + 2.0);
        ui.disc(x + kr + 2.0 + knob * travel, tgY + TG_H / 2.0, kr, WHITE);

        int delX = x + w - DEL, delY = ry + (ROW_H - DEL) / 2;
        boolean delHover = hit(mx, my, delX, delY, DEL, DEL);
        ui.roundedRect(delX, delY, DEL, DEL, 2, delHover ? 0xFF6A2A2A : 0xFF4A1F1F);
        // Centres the glyph, scaled by 0.8, inside the 12-unit box.
        float gw = (field_22793.method_1727("✕") - 1) * 0.80f;
        ui.textScaled("§c✕", delX + (DEL - gw) / 2f, delY + 3.2f, WHITE, 0.80f);

        int fieldsX = x + TG_W + 8;
        int fieldsRight = delX - 8;
        int fieldsW = fieldsRight - fieldsX;
        // Example with w = 352: delX = x+340, fieldsX = x+34, fieldsRight = x+332, so fieldsW =
        // 298 and each field is (298-10)/2 = 144 wide.
        int fw = (fieldsW - ARROW_W) / 2;
        int fY = ry + (ROW_H - FIELD_H) / 2;
        drawField(ui, fieldsX, fY, fw, r.input, "輸入樣板", focusedRow == i && focusedField == FIELD_INPUT);
        int arrowX = fieldsX + fw;
        ui.text("§7→", arrowX + 2, fY + 3.5f, DESC_COL);
        drawField(ui, arrowX + ARROW_W, fY, fw, r.output, "輸出樣板", focusedRow == i && focusedField == FIELD_OUTPUT);
    }

    private void drawField(ModernUi ui, int x, int y, int w, String content, String placeholder, boolean focused) {
        ui.roundedRect(x, y, w, FIELD_H, 3, FIELD_BG);
        ui.roundedRectOutline(x, y, w, FIELD_H, 3, 1, focused ? accent() : FIELD_BORDER);
        // Text is inset 4 units on each side.
        int innerW = w - 8;
        float ty = y + 3.5f;
        // An unfocused field shows its placeholder when empty, and otherwise the end of its text
        // that fits.
        if (!focused) {
            if (content.isEmpty()) ui.text(placeholder, x + 4, ty, PLACEHOLDER);
            else ui.text(fitTail(content, innerW), x + 4, ty, WHITE);
            return;
        }
        // caret and caretScroll are shared by every field and the text may have changed, so both
        // are clamped first, and caretScroll is kept at or before caret.
        caret = Math.max(0, Math.min(caret, content.length()));
        caretScroll = Math.max(0, Math.min(caretScroll, content.length()));
        if (caret < caretScroll) caretScroll = caret;
        // Scroll the visible window so the caret stays inside the field
        while (caret > caretScroll
                && field_22793.method_1727(content.substring(caretScroll, caret)) > innerW)
            caretScroll++;
        // Extends the window one character at a time while the text from caretScroll still fits in
        // innerW.
        int visEnd = caretScroll;
        while (visEnd < content.length()
                && field_22793.method_1727(content.substring(caretScroll, visEnd + 1)) <= innerW)
            visEnd++;
        String vis = content.substring(caretScroll, visEnd);
        // With the text selected, the whole visible text is highlighted and the caret is hidden.
        if (fieldSelected && !vis.isEmpty())
            ui.rect(x + 4, y + 2, x + 4 + field_22793.method_1727(vis), y + FIELD_H - 2, 0x553B6EA5);
        ui.text(vis, x + 4, ty, WHITE);
        // The caret blinks, shown for 500 ms and hidden for 500 ms.
        if (!fieldSelected && (System.currentTimeMillis() / 500L) % 2 == 0) {
            int caretX = x + 4 + field_22793.method_1727(content.substring(caretScroll, caret));
            ui.rect(caretX, y + 3, caretX + 1, y + FIELD_H - 3, WHITE);
        }
    }

    /**
     * Walks the characters from caretScroll and stops at the first character whose midpoint lies
     * past the click. For example, with 6-unit characters and rel = 4, the first midpoint at 3 is
     * passed, so the result is caretScroll+1.
     */
    private int caretFromClick(String content, int fieldX, double clickX) {
        double rel = clickX - (fieldX + 4);
        int idx = Math.min(caretScroll, content.length());
        if (rel <= 0.0) return idx;
        double acc = 0.0;
        while (idx < content.length()) {
            double cw = field_22793.method_1727(content.substring(idx, idx + 1));
            if (acc + cw / 2.0 >= rel) break;
            acc += cw;
            idx++;
        }
        return idx;
    }

    // Returns the longest tail of the string that fits into maxW
    private String fitTail(String s, int maxW) {
        // Returns an empty string when there is no room or no text.
        if (maxW <= 0 || s.isEmpty()) return "";
        if (field_22793.method_1727(s) <= maxW) return s;
        int i = 0;
        while (i < s.length() && field_22793.method_1727(s.substring(i)) > maxW) i++;
        return s.substring(Math.min(i, s.length()));
    }

    private void drawButton(ModernUi ui, String label, int x, int y, boolean primary, int mx, int my) {
        // The width is the label plus 8 units of padding on each side. method_25402 uses the same
        // +16 for hit-testing.
        int w = field_22793.method_1727(label) + 16;
        boolean hover = hit(mx, my, x, y, w, BTN_H);
        // A primary button is filled with the accent colour, moved 25% toward white while hovered.
        // Other buttons are drawn outlined.
        if (primary)
            ui.roundedRect(x, y, w, BTN_H, 7, hover ? ModernUi.lerpColor(accent(), WHITE, 0.25f) : accent());
        else {
            if (hover) ui.roundedRect(x, y, w, BTN_H, 7, 0x14FFFFFF);
            ui.roundedRectOutline(x, y, w, BTN_H, 7, 1, BTN_BORDER);
        }
        ui.text(label, x + (w - field_22793.method_1727(label)) / 2.0, y + 5, primary ? WHITE : BTN_TEXT);
    }

    private int drawButtonRight(ModernUi ui, String label, int rightX, int y, boolean primary, int mx, int my) {
        int w = field_22793.method_1727(label) + 16;
        int x = rightX - w;
        drawButton(ui, label, x, y, primary, mx, my);
        return x;
    }

    private void stepAnim() {
        long now = System.currentTimeMillis();
        // dt is in seconds and is 0 on the first frame.
        float dt = lastFrameMs > 0 ? (now - lastFrameMs) / 1000f : 0f;
        lastFrameMs = now;
        // At 60 fps, dt is about 0.0167, so ks is about 0.3 and scroll covers 30% of the remaining
        // distance each frame. Long frames are capped at 1 and snap straight to the target.
        float ks = Math.min(1f, dt * 18f);
        scroll += (scrollTarget - scroll) * ks;
        // Snapping within 0.5 units stops endless sub-pixel creeping.
        if (Math.abs(scrollTarget - scroll) < 0.5f) scroll = scrollTarget;
        float kk = Math.min(1f, dt * 15f);
        // Drops knob entries for rules that are no longer in the list.
        knobs.keySet().retainAll(config.rules);
        for (var r : config.rules) {
            float target = r.enabled ? 1f : 0f;
            float cur = knobs.getOrDefault(r, target);
            cur += (target - cur) * kk;
            if (Math.abs(target - cur) < 0.004f) cur = target;
            knobs.put(r, cur);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        int px = px(), py = py(), x = px + PAD, w = PANEL_W - PAD * 2;
        int by = py + PANEL_H - FOOTER_FROM_BOT - BTN_H;

        int addW = field_22793.method_1727("新增規則") + 16;
        // Footer buttons are tested before rows.
        if (hit(mx, my, x, by, addW, BTN_H)) { addRule(); return true; }
        int rx = px + PANEL_W - PAD;
        int doneW = field_22793.method_1727("完成") + 16, cancelW = field_22793.method_1727("取消") + 16;
        int doneX = rx - doneW, cancelX = doneX - 6 - cancelW;
        // Done saves and closes. Cancel restores the snapshot and then closes.
        if (hit(mx, my, doneX, by, doneW, BTN_H)) { config.save(); this.method_25419(); return true; }
        if (hit(mx, my, cancelX, by, cancelW, BTN_H)) { restoreSnapshot(); this.method_25419(); return true; }

        // The old focus is remembered before unfocusing, so a click inside the same field can keep
        // its scroll window.
        int wasRow = focusedRow, wasField = focusedField, wasScroll = caretScroll;
        unfocus();
        int top = rowsTop(), bottom = rowsBottom(), sc = Math.round(scroll);
        for (int i = 0; i < config.rules.size(); i++) {
            int ry = top + i * ROW_H - sc;
            if (ry + ROW_H <= top || ry >= bottom) continue;
            var r = config.rules.get(i);

            int tgY = ry + (ROW_H - TG_H) / 2;
            // Flipping enabled is enough here. stepAnim then eases the knob toward the new state.
            if (hit(mx, my, x, tgY, TG_W, TG_H)) { r.enabled = !r.enabled; return true; }

            int delX = x + w - DEL, delY = ry + (ROW_H - DEL) / 2;
            if (hit(mx, my, delX, delY, DEL, DEL)) { config.rules.remove(i); unfocus(); return true; }

            int fieldsX = x + TG_W + 8, fieldsRight = delX - 8, fieldsW = fieldsRight - fieldsX;
            int fw = (fieldsW - ARROW_W) / 2, fY = ry + (ROW_H - FIELD_H) / 2;
            if (hit(mx, my, fieldsX, fY, fw, FIELD_H)) {
                // Refocuses the field; a click inside the already-focused field keeps its
                // caretScroll, so the caret is found from the window start.
                focus(i, FIELD_INPUT);
                if (wasRow == i && wasField == FIELD_INPUT) caretScroll = wasScroll;
                fieldSelected = false; caret = caretFromClick(r.input, fieldsX, mx); return true;
            }
            int outX = fieldsX + fw + ARROW_W;
            if (hit(mx, my, outX, fY, fw, FIELD_H)) {
                focus(i, FIELD_OUTPUT);
                if (wasRow == i && wasField == FIELD_OUTPUT) caretScroll = wasScroll;
                fieldSelected = false; caret = caretFromClick(r.output, outX, mx); return true;
            }
        }
        // A click that misses every control leaves all fields unfocused and is passed on.
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int px = px(), py = py();
        // Wheel events outside the panel are passed on.
        if (!hit(mouseX, mouseY, px, py, PANEL_W, PANEL_H))
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        int maxScroll = Math.max(0, config.rules.size() * ROW_H - (rowsBottom() - rowsTop()));
        // A positive verticalAmount lowers the offset. Each notch moves 30 units, which is one
        // row.
        scrollTarget = Math.max(0f, Math.min(maxScroll, scrollTarget - (float) (verticalAmount * SCROLL_STEP)));
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        if (focusedRow >= 0) {
            // While a field is focused, Escape only leaves the field and does not close the
            // screen.
            if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { unfocus(); return true; }
            // This combination selects the whole text when it is non-empty and puts the caret at
            // the end.
            if (input.method_74241()) { fieldSelected = !focusedText().isEmpty(); caret = focusedText().length(); return true; }
            if (input.method_74242()) {
                // Acts only while the text is selected, passing the whole text to method_1455.
                // Otherwise the key is just consumed.
                if (fieldSelected && this.field_22787 != null) this.field_22787.field_1774.method_1455(focusedText());
                return true;
            }
            // Like the branch above, but it also clears the field afterward.
            if (input.method_74244()) {
                if (fieldSelected && this.field_22787 != null) {
                    this.field_22787.field_1774.method_1455(focusedText());
                    setFocusedText(""); caret = 0; fieldSelected = false;
                }
                return true;
            }
            if (input.method_74243()) {
                if (this.field_22787 != null) {
                    String clip = this.field_22787.field_1774.method_1460();
                    // CR and LF characters are removed so the field stays on one line. insert
                    // places the text at the caret, or replaces the text when it is selected.
                    if (clip != null && !clip.isEmpty()) insert(clip.replaceAll("[\\r\\n]", ""));
                }
                return true;
            }
            String t = focusedText();
            switch (key) {
                case GLFW.GLFW_KEY_BACKSPACE:
                    // With the text selected, Backspace or Delete clears the whole field.
                    // Otherwise they remove one character before or after the caret.
                    if (fieldSelected) { setFocusedText(""); caret = 0; fieldSelected = false; }
                    else if (caret > 0) { setFocusedText(t.substring(0, caret - 1) + t.substring(caret)); caret--; }
                    break;
                case GLFW.GLFW_KEY_DELETE:
                    if (fieldSelected) { setFocusedText(""); caret = 0; fieldSelected = false; }
                    else if (caret < t.length()) setFocusedText(t.substring(0, caret) + t.substring(caret + 1));
                    break;
                // When the text is selected, Left and Right collapse the selection to the start or
                // end of the text.
                case GLFW.GLFW_KEY_LEFT: caret = fieldSelected ? 0 : Math.max(0, caret - 1); fieldSelected = false; break;
                case GLFW.GLFW_KEY_RIGHT: caret = fieldSelected ? t.length() : Math.min(t.length(), caret + 1); fieldSelected = false; break;
                case GLFW.GLFW_KEY_HOME: caret = 0; fieldSelected = false; break;
                case GLFW.GLFW_KEY_END: caret = t.length(); fieldSelected = false; break;
                default: break;
            }
            // Every other key is consumed while a field is focused, so it never reaches the parent
            // handler.
            return true;
        }
        // With no field focused, Escape acts like Cancel.
        if (key == GLFW.GLFW_KEY_ESCAPE) { restoreSnapshot(); this.method_25419(); return true; }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (focusedRow >= 0 && input.method_74227()) { insert(input.method_74226()); return true; }
        return super.method_25400(input);
    }

    private void insert(String s) {
        String t = focusedText();
        // Inserted text replaces a selected text.
        if (fieldSelected) { t = ""; caret = 0; fieldSelected = false; }
        caret = Math.max(0, Math.min(caret, t.length()));
        setFocusedText(t.substring(0, caret) + s + t.substring(caret));
        caret += s.length();
    }

    private void addRule() {
        config.rules.add(new CustomCommandConfig.Rule("", ""));
        // The next render clamps this value to maxScroll, which scrolls the list to the new row.
        scrollTarget = Float.MAX_VALUE;
        focus(config.rules.size() - 1, FIELD_INPUT);
    }

    private void focus(int row, int field) {
        focusedRow = row; focusedField = field; fieldSelected = false; caretScroll = 0;
        // The caret starts at the end with caretScroll at 0. drawField then moves caretScroll
        // forward until the caret is visible.
        caret = (field == FIELD_INPUT ? config.rules.get(row).input : config.rules.get(row).output).length();
    }

    private void unfocus() { focusedRow = -1; focusedField = -1; fieldSelected = false; caret = 0; caretScroll = 0; }

    private String focusedText() {
        // The focused row may no longer exist after a delete or a restore, so an out-of-range
        // index reads as empty text.
        if (focusedRow < 0 || focusedRow >= config.rules.size()) return "";
        var r = config.rules.get(focusedRow);
        return focusedField == FIELD_INPUT ? r.input : r.output;
    }

    private void setFocusedText(String s) {
        if (focusedRow < 0 || focusedRow >= config.rules.size()) return;
        var r = config.rules.get(focusedRow);
        if (focusedField == FIELD_INPUT) r.input = s; else r.output = s;
    }

    private void restoreSnapshot() {
        config.rules.clear();
        // copy() is called again for each rule, so the snapshot can serve later restores as well.
        for (var r : snapshot) config.rules.add(r.copy());
    }

    @Override
    public void method_25419() {
        // A refresh is requested on every close path, including Cancel.
        CustomCommandFeature.requestRefresh();
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }

    private static boolean hit(double mx, double my, int x, int y, int w, int h) {
        // The rectangle is half-open: the right and bottom edges are excluded.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override public boolean method_25421() { return false; }
}
