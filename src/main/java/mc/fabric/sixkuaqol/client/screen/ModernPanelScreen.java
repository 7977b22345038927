/*
 * Draws and drives a settings panel. A left column picks one of three row lists, a search box
 * filters that list by name or description, and the right side shows scrollable switch, slider and
 * select-plus-button rows above a footer. The constructor builds each row from getter and setter
 * lambdas that reach feature objects or the settings config, so rows hold only animation state and
 * no setting values. Each frame, render advances the animations, then scales the matrix by 1/sf so
 * every helper multiplies logical coordinates by sf and draws in real pixels. The mouse and key
 * handlers recompute the same layout numbers as the drawing code to hit-test, so a layout constant
 * changed in one place must match the other. Within this class, config.save() is called only from
 * the done button and the theme picker callback.
 */
package mc.fabric.sixkuaqol.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.SettingsConfig;
import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.equip.ItemExportFeature;
import mc.fabric.sixkuaqol.client.feature.guidance.MonsterSpawnTrackingFeature;
import mc.fabric.sixkuaqol.client.feature.hud.GifHudFeature;
import mc.fabric.sixkuaqol.client.feature.hud.HudToggleController;
import mc.fabric.sixkuaqol.client.feature.hud.SkillHudFeature;
import mc.fabric.sixkuaqol.client.feature.modelvfx.ModelVFXTransparencyFeature;
import mc.fabric.sixkuaqol.client.render.util.CircleTexture;
import mc.fabric.sixkuaqol.client.render.util.DiscordTexture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

/**
 * 設定介面 —— 圓角面板 + 左側分類 + 搜尋列 + 可捲動的設定列 + 頁尾「重設/取消/完成」。
 * 分類：聊天 / 互動 / 顯示。
 */
@Environment(EnvType.CLIENT)
public final class ModernPanelScreen extends class_437 {

    // 顏色
    private static final int PANEL_BG      = 0xFF15171E;
    /**
     * All colours are opaque ARGB ints passed straight to the fill calls; translucent hover fills
     * are written inline as literals where they are used.
     */
    private static final int NAV_BG        = 0xFF101218;
    private static final int BORDER        = 0xFF262934;
    private static final int ROW_BORDER    = 0xFF20232D;
    private static final int NAV_TEXT      = 0xFF888EA0;
    private static final int NAV_ACTIVE    = 0xFF21242F;
    private static final int WHITE         = 0xFFFFFFFF;
    private static final int NAME_COL      = 0xFFEEF0F5;
    private static final int DESC_COL      = 0xFF777E92;
    private static final int TG_OFF        = 0xFF2E323E;
    private static final int SEARCH_BG     = 0xFF1C1F28;
    private static final int SEARCH_BORDER = 0xFF2A2E39;
    private static final int SEARCH_TEXT   = 0xFF6B7186;
    private static final int BTN_BORDER    = 0xFF333744;
    private static final int BTN_TEXT      = 0xFFAEB3C2;

    // 佈局（邏輯像素）
    private static final int NAV_W = 108;
    /**
     * After 14 pixels of padding on both sides, the usable content width is 276, the w shared by
     * rendering and click handling.
     */
    private static final int CONT_W = 304;       // 內容區寬（右欄）
    /**
     * Logical pixels; with sf 2 the panel covers 824 by 496 real pixels.
     */
    private static final int PANEL_W = NAV_W + CONT_W;  // 412
    private static final int PANEL_H = 248;
    private static final int RADIUS = 8;

    // 左側
    private static final int NAV_ITEM_H = 22;
    private static final int NAV_TITLE_Y = 12;   // 標題文字 y（相對 py）
    /**
     * Nav item i starts at py + 36 + 22i; its hover and active box is 20 tall, which leaves a
     * 2-pixel gap between items.
     */
    private static final int NAV_ITEMS_Y = 36;
    private static final int DISCORD_H = 22;
    private static final int DISCORD_BLURPLE = 0xFF5865F2;
    private static final String DISCORD_URL = "https://discord.gg/example";

    // 內容列
    private static final int ROW_H = 42;
    private static final float SCROLL_STEP = 30f;  // 每格滾輪捲動 30px
    /**
     * Toggle track size; the knob can travel 28 - 2 * (5 + 3) = 12 pixels inside it.
     */
    private static final int TG_W = 28, TG_H = 16;
    /**
     * The slider ends 30 pixels left of the content's right edge, which leaves room for the
     * right-aligned value label.
     */
    private static final int SLIDER_W = 100;
    private static final int BTN_H = 18;
    /**
     * Footer buttons sit 10 pixels above the panel bottom, so their top is py + 248 - 10 - 18 = py
     * + 220.
     */
    private static final int FOOTER_FROM_BOT = 10;

    // 搜尋 + 描述
    private static final int SEARCH_Y = 14;       // 搜尋列（內容區）
    private static final int SEARCH_H = 22;
    private static final float DESC_SCALE = 0.88f;  // 描述文字縮小倍率

    // supersample 縮放上限
    private static final double MAX_SUPERSAMPLE = 2.5;

    // 分類
    private static final String[] NAV = {"聊天", "互動", "顯示"};
    // 每個分類對應的左側圖示種類（見 drawIcon）。
    private static final int[] NAV_ICON = {4, 1, 0};

    /**
     * One settings row. The toggle flag selects the switch layout; otherwise a non-null intGet
     * makes it a slider and a non-null action makes it a button row. Values are read and written
     * only through the lambdas, while knob and thumbT are per-row animation positions kept across
     * frames.
     */
    @Environment(EnvType.CLIENT)
    private static final class Row {
        final String name, desc;
        final boolean toggle;
        BooleanSupplier boolGet;
        Consumer<Boolean> boolSet;
        Runnable edit;   // 開關左側追加「編輯」按鈕的專用編輯功能，null = 無。
        float knob;      // 開關動畫的旋鈕位置 0..1
        IntSupplier intGet;
        IntConsumer intSet;
        /**
         * Inclusive slider range; both thumbT and setSlider divide by max - min, so min must
         * differ from max.
         */
        int min, max;
        String suffix = "";
        float thumbT;    // 滑桿動畫的滑塊位置 0..1
        // 「動作按鈕」列（無開關/滑桿），例如音效預覽。
        Runnable action;
        String actionLabel;
        String[] selectOptions;     // 非 null → 在動作按鈕左側顯示選擇器
        IntSupplier selectGet;
        /**
         * Index into selectOptions; drawing indexes the array with it directly, and each click
         * advances it modulo the option count.
         */
        IntConsumer selectSet;

        Row(String name, String desc, boolean toggle) { this.name = name; this.desc = desc; this.toggle = toggle; }
    }

    /**
     * One row list per nav entry, in the same order as NAV, and activeCat indexes both.
     */
    private final List<List<Row>> categories = new ArrayList<>();
    private static int lastActiveCat = 0;  // 下次開啟沿用上次的分類
    private int activeCat = 0;
    private int draggingSlider = -1;  // visibleRows 中被拖曳的滑桿列索引，-1 = 無。
    /**
     * scroll is the drawn offset, which stepAnim eases toward scrollTarget; the wheel changes only
     * scrollTarget, while switching category resets both.
     */
    private float scroll = 0f, scrollTarget = 0f;   // 內容列平滑捲動
    /**
     * Zero until the first frame, so the first stepAnim uses dt = 0 and moves nothing.
     */
    private long lastFrameMs = 0L;
    private String search = "";
    private boolean searchFocused = false;
    private boolean searchSelected = false;  // 搜尋框內文字全選（下一個打字取代全部）
    private double sf = 1.0;  // supersample 縮放因子（在 render 內更新）
    private final SkillHudFeature skillHud;
    private final GifHudFeature gifHud;
    /**
     * Shared settings object that holds the theme colour, the quick-sell flag and the per-feature
     * enabled flags.
     */
    private final SettingsConfig config;
    private static final int THEME_SW_W = 24;  // 主題色色票寬度

    /**
     * Features are looked up once here. Rows whose feature is missing show fixed fallback values
     * and ignore writes, so the screen still opens without them.
     */
    public ModernPanelScreen() {
        super(class_2561.method_43470("6kua 設定"));
        this.skillHud = FeatureManager.get(SkillHudFeature.class);
        this.gifHud = FeatureManager.get(GifHudFeature.class);
        this.config = ConfigManager.INSTANCE.settings;
        // The row lambdas below capture vfx and monster, so these locals must stay effectively
        // final.
        ModelVFXTransparencyFeature vfx = FeatureManager.get(ModelVFXTransparencyFeature.class);
        MonsterSpawnTrackingFeature monster = FeatureManager.get(MonsterSpawnTrackingFeature.class);

        // The order of the adds decides the row order within each category and the category index
        // that lines up with NAV.
        List<Row> chat = new ArrayList<>();
        chat.add(toggle("圖片預覽", "滑鼠懸停在聊天室中的圖片或GIF連結時，會在旁邊彈出預覽圖", "chat_image_preview"));
        chat.add(toggle("URL 壓縮", "將聊天中的圖片連結壓縮顯示為 [GIF] 或 [圖片] 標籤，懸停仍可預覽", "chat_url_compress"));
        chat.add(toggle("聊天複製", "右鍵點擊任意聊天訊息，將整條文字複製至剪貼簿", "chat_copy"));
        chat.add(toggle("密語提示音", "收到他人密語時，播放提示音", "private_message_sound"));
        categories.add(chat);

        List<Row> interact = new ArrayList<>();
        interact.add(toggle("背包整理", "打開隨身背包時，右上角出現整理按鈕，自動對物品進行排序", "backpack_sort"));
        interact.add(toggle("背包搜尋", "背包中最下方出現搜尋列，在框中輸入文字會高亮對應物品", "inventory_search"));
        interact.add(toggle("商店整合", "與商人交易時，擴大交易視窗，右鍵點擊可將常用交易置頂", "shop_enhance"));
        // 「快捷售出」—— 僅在「商店整合」開啟時才會生效。
        interact.add(boolRow("快捷售出", "連點左鍵可快速出售道具(商店整合啟用時才會生效)",
                () -> config.isEnabled(SettingsConfig.SHOP_QUICK_SELL_ID),
                v -> config.setEnabled(SettingsConfig.SHOP_QUICK_SELL_ID, v)));
        interact.add(toggle("快捷對話", "NPC 對話選項出現時，按數字鍵（1-9）快速選取對應選項", "interaction_option"));
        // 自訂指令 —— 點擊開關左側的「編輯」開啟編輯介面。
        Row customCmd = toggle("自訂指令", "允許改寫現有指令，改用更簡單的方式輸入指令", "custom_command");
        // Method reference to the editor opener; render and click code add an edit button to the
        // left of the switch only when edit is set.
        customCmd.edit = this::openCustomCmdEdit;
        interact.add(customCmd);
        interact.add(toggle("裝備匯出", "在裝備欄右上方新增 複製衣櫥碼", "equip_export"));
        // 單一裝備匯出 —— 描述中的按鍵由目前綁定的鍵決定。
        ItemExportFeature itemExport = FeatureManager.get(ItemExportFeature.class);
        // The description shows Y when the export feature is absent; the text is fixed at
        // construction, so the label reflects the key bound at that moment.
        String exportKey = itemExport != null ? itemExport.getBoundKeyDisplay() : "Y";
        interact.add(toggle("單一裝備匯出", "在背包中按下 [" + exportKey + "] 複製該裝備的衣櫥碼", "item_export"));
        interact.add(toggle("裝備標記", "在背包中 Alt+右鍵 標記裝備，右上角顯示星號，並在商店交易欄隱藏避免售出", "equip_mark"));
        interact.add(toggle("流派匯出", "在技能設置介面右上方新增 匯出流派碼", "skill_build_export"));
        interact.add(toggle("物品複製", "使用Ctrl+C可以複製該物品的Tooltip，使用Shift+C可以複製該物品的Lore（可能會被移除）", "item_copy"));
        interact.add(toggle("Tooltip 捲動", "當物品 Tooltip 超出畫面時，可用滾輪上下捲動查看完整內容", "tooltip_scroll"));
        categories.add(interact);

        List<Row> display = new ArrayList<>();
        // HUD 顯示 —— 開關 + 左側「編輯」按鈕開啟編輯介面。
        Row hud = toggle("HUD 顯示", "在畫面上顯示技能冷卻、GIF、Buff 等內容", "hud");
        hud.edit = this::openHudEdit;
        display.add(hud);
        display.add(toggle("任務追蹤", "產生任務指引時，額外標記任務準確位置", "quest_tracking"));
        display.add(toggle("怪物追蹤", "野王生成時，會額外標記他的生成位置", "monster_spawn_tracking"));
        // 怪物預警音 + 預覽。
        display.add(boolRow("怪物預警音",
                "野王重生剩餘約 2 分鐘時，會有音效提醒",
                () -> monster != null && monster.isWarnSoundEnabled(),
                v -> { if (monster != null) monster.setWarnSoundEnabled(v); }));
        // The stored volume is a float factor shown as a percentage: 0.25 is shown as 25, and a
        // slider value of 200 is written back as 2.0. The row shows 25 when the feature is
        // missing.
        display.add(slider("預警音量", "調整預警音效的音量，超過 100% 會以重疊播放方式增強響度",
                () -> monster != null ? Math.round(monster.getWarnVolume() * 100f) : 25,
                v -> { if (monster != null) monster.setWarnVolume(v / 100f); },
                0, 400, "%"));
        // The row shows index 1 when the feature is missing; clicking the selector cycles through
        // 0, 1, 2 and back to 0.
        display.add(selectActionRow("預覽音效", "選擇音效種類，按播放試聽目前的設定",
                new String[]{"敲鐘", "不死圖騰", "打雷"},
                () -> monster != null ? monster.getWarnSound() : 1,
                v -> { if (monster != null) monster.setWarnSound(v); },
                "播放",
                () -> { if (monster != null) monster.previewSound(); }));
        display.add(toggle("Full Gamma（全亮）", "整體打亮畫面、消除黑暗區域，並讓方塊每一面一樣亮（移除方塊面陰影）", "full_gamma"));
        display.add(toggle("模型透明", "將部分特效透明化", "modelvfx_transparency"));
        // Opacity uses the same float-times-100 mapping as the volume and shows 100 when the
        // feature is absent.
        display.add(slider("不透明度", "特效顯示的不透明度，0% 為全透明", () -> vfx != null ? Math.round(vfx.getSkillItemDisplayAlpha() * 100f) : 100,
                v -> { if (vfx != null) vfx.setSkillItemDisplayAlpha(v / 100f); }, 0, 100, "%"));
        categories.add(display);

        // Clamps the remembered category to a valid index; for example, a stored 5 with three
        // categories becomes 2.
        activeCat = Math.max(0, Math.min(lastActiveCat, categories.size() - 1));
    }

    /**
     * Copies the active category into the static field so the next instance of this screen reopens
     * on it.
     */
    @Override public void method_25432() { lastActiveCat = activeCat; }

    /**
     * Builds a switch bound to a feature id through isFeatureEnabled and setFeatureEnabled. The
     * knob starts at the current state, so a freshly opened screen does not animate every switch.
     */
    private Row toggle(String name, String desc, String id) {
        Row r = new Row(name, desc, true);
        r.boolGet = () -> isFeatureEnabled(id);
        r.boolSet = v -> setFeatureEnabled(id, v);
        r.knob = r.boolGet.getAsBoolean() ? 1f : 0f;
        return r;
    }

    /**
     * Same as toggle, but takes caller-supplied accessors for settings that are not feature ids.
     */
    private Row boolRow(String name, String desc, BooleanSupplier get, Consumer<Boolean> set) {
        Row r = new Row(name, desc, true);
        r.boolGet = get;
        r.boolSet = set;
        r.knob = r.boolGet.getAsBoolean() ? 1f : 0f;
        return r;
    }

    /**
     * The initial thumb position is the value's fraction of the range; for example, 25 in 0..400
     * gives 0.0625.
     */
    private Row slider(String name, String desc, IntSupplier get, IntConsumer set, int min, int max, String suffix) {
        Row r = new Row(name, desc, false);
        r.intGet = get;
        r.intSet = set;
        r.min = min;
        r.max = max;
        r.suffix = suffix;
        r.thumbT = (float) (get.getAsInt() - min) / (max - min);
        return r;
    }

    /** 控制項在右側為動作按鈕的列；按下執行 {@code action}。可選在按鈕左側顯示選擇器。 */
    private Row selectActionRow(String name, String desc, String[] options, IntSupplier optGet, IntConsumer optSet,
                                String label, Runnable action) {
        // Passes toggle false and leaves intGet null, so both rendering and clicks fall through to
        // the action branch.
        Row r = new Row(name, desc, false);
        r.selectOptions = options;
        r.selectGet = optGet;
        r.selectSet = optSet;
        r.actionLabel = label;
        r.action = action;
        return r;
    }

    // 面板位置（置中）
    private int px() { return (this.field_22789 - PANEL_W) / 2; }
    /**
     * Centres the fixed-size panel on screen; a width of 480 gives px = (480 - 412) / 2 = 34.
     * Drawing and hit-testing both call px and py, so they stay in step.
     */
    private int py() { return (this.field_22790 - PANEL_H) / 2; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Order matters here. Animations advance before anything is drawn, the dim overlay is
        // drawn in plain GUI coordinates before the scale is pushed, and the pushed matrix must be
        // popped after both columns are drawn.
        stepAnim();
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);
        // sf follows the window's scale value but is capped at 2.5; a scale of 4 therefore draws
        // at 2.5 real pixels per logical pixel.
        sf = Math.min(field_22787.method_22683().method_4495(), MAX_SUPERSAMPLE);
        Matrix3x2fStack m = ctx.method_51448();
        // supersample：之後所有邏輯座標 ×sf 以實際像素繪製，再以 1/sf 縮回。
        m.pushMatrix();
        // Scaling by 1/sf cancels the sf multiply inside each helper. Shapes land at the same
        // place on screen, but their corners are rasterised at the finer resolution.
        m.scale((float) (1.0 / sf), (float) (1.0 / sf));

        int px = px(), py = py();
        aaRoundedRect(ctx, px, py, PANEL_W, PANEL_H, RADIUS, PANEL_BG);
        aaRoundedRectLeft(ctx, px, py, NAV_W, PANEL_H, RADIUS, NAV_BG);
        // One-pixel vertical divider between the nav and content columns, inset one pixel from the
        // top and bottom.
        rect(ctx, px + NAV_W, py + 1, px + NAV_W + 1, py + PANEL_H - 1, BORDER);

        renderNav(ctx, px, py, mouseX, mouseY);
        renderContent(ctx, px + NAV_W, py, mouseX, mouseY);

        m.popMatrix();
    }

    // ── 左側分類 ───────────────────────────────────────────────
    private void renderNav(class_332 ctx, int px, int py, int mouseX, int mouseY) {
        // An 8-pixel inset on each side makes the item boxes 92 pixels wide.
        int x = px + 8;
        int w = NAV_W - 16;

        // 品牌 6kua QoL —— 放大顯示
        int ty = py + NAV_TITLE_Y;
        float ts = 1.35f;
        int bx = x + 4;
        textScaled(ctx, "6kua", bx, ty, NAME_COL, ts);
        // QoL starts after the scaled width of "6kua " with its trailing space, so both words
        // share one baseline at scale 1.35.
        textScaled(ctx, "QoL", bx + field_22793.method_1727("6kua ") * ts, ty, accent(), ts);

        // 分類條目（圓角方塊 + 圖示 + 文字）
        int y = py + NAV_ITEMS_Y;
        for (int i = 0; i < NAV.length; i++) {
            int iy = y + i * NAV_ITEM_H;
            boolean active = i == activeCat;
            boolean hover = hit(mouseX, mouseY, x, iy, w, NAV_ITEM_H - 2);
            // Only the active or hovered item gets a box; when both apply, the active colour wins.
            if (active || hover) aaRoundedRect(ctx, x, iy, w, NAV_ITEM_H - 2, 6, active ? NAV_ACTIVE : 0x18FFFFFF);

            int col = active ? WHITE : NAV_TEXT;
            // The icon centre sits halfway down the 20-pixel box, and text y = (20 - 8) / 2 = 6
            // centres an 8-pixel line.
            drawIcon(ctx, NAV_ICON[i], x + 10, iy + (NAV_ITEM_H - 2) / 2, col);
            text(ctx, NAV[i], x + 20, iy + (NAV_ITEM_H - 2 - 8) / 2, col);
        }

        // Discord 按鈕（底部全寬欄）
        int dy = py + PANEL_H - 12 - DISCORD_H;
        boolean dHover = hit(mouseX, mouseY, x, dy, w, DISCORD_H);
        aaRoundedRect(ctx, x, dy, w, DISCORD_H, 6, dHover ? 0x2E5865F2 : 0x1A5865F2);
        aaRoundedRectOutline(ctx, x, dy, w, DISCORD_H, 6, 1, dHover ? DISCORD_BLURPLE : BTN_BORDER);
        drawIcon(ctx, 5, x + 13, dy + DISCORD_H / 2, dHover ? WHITE : DISCORD_BLURPLE);
        text(ctx, "Discord", x + 24, dy + (DISCORD_H - 8) / 2, dHover ? WHITE : BTN_TEXT);
    }

    // ── 內容（搜尋 + 列 + 頁尾）────────────────────────────────
    private void renderContent(class_332 ctx, int cx, int cy, int mouseX, int mouseY) {
        // cx and cy are the content column's top-left corner; a pad of 14 leaves the 276-pixel
        // width that the click handler also uses.
        int pad = 14;
        int x = cx + pad;
        int w = CONT_W - pad * 2;

        // 搜尋列（圓角 + 放大鏡）
        int y = cy + SEARCH_Y;
        aaRoundedRect(ctx, x, y, w, SEARCH_H, 7, SEARCH_BG);
        aaRoundedRectOutline(ctx, x, y, w, SEARCH_H, 7, 1, searchFocused ? accent() : SEARCH_BORDER);
        drawIcon(ctx, 99, x + 9, y + 10, searchFocused ? accent() : SEARCH_TEXT);
        // The placeholder shows only when the box is both empty and unfocused; otherwise the query
        // is drawn, even when it is empty.
        if (search.isEmpty() && !searchFocused) {
            text(ctx, "搜尋設定…", x + 18, y + (SEARCH_H - 8) / 2, SEARCH_TEXT);
        } else {
            int tw = field_22793.method_1727(search);
            // The highlight spans exactly the text width, marking the whole query as selected.
            if (searchFocused && searchSelected && tw > 0)
                rect(ctx, x + 18, y + 6, x + 18 + tw, y + 16, 0x553B6EA5);
            text(ctx, search, x + 18, y + (SEARCH_H - 8) / 2, NAME_COL);
            // The caret blinks on whole half-seconds of wall time and is hidden while text is
            // selected, because the next keystroke replaces everything.
            if (searchFocused && !searchSelected && (System.currentTimeMillis() / 500) % 2 == 0)
                rect(ctx, x + 18 + tw + 1, y + 6, x + 18 + tw + 2, y + 15, NAME_COL);
        }

        // 設定列（捲動 + 裁切）
        y += SEARCH_H + 6;
        List<Row> rows = visibleRows();
        // rowsTop is py + 42 and rowsBottom is py + 212, so 170 pixels of rows are visible. The
        // interact list's 12 rows total 504 pixels, giving a maxScroll of 334, while the 4 chat
        // rows (168 pixels) never scroll.
        int top = rowsTop(), bottom = rowsBottom();
        int visibleH = bottom - top;
        int total = rows.size() * ROW_H;
        int maxScroll = Math.max(0, total - visibleH);
        // Clamping every frame keeps both values in range after the search narrows the list or a
        // category switch shortens it.
        scrollTarget = Math.max(0, Math.min(scrollTarget, maxScroll));
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        // Rounded once, so every row and the click hit-test share the same integer offset.
        int sc = Math.round(scroll);
        if (rows.isEmpty()) text(ctx, "找不到符合的設定", x + 2, top + 6, DESC_COL);

        // 裁切列區（座標需轉為 supersample 像素）。
        ctx.method_44379(s(cx + 6), s(top), s(cx + CONT_W - 6), s(bottom));
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            // Rows are spaced 42 apart, but their controls centre on a 38-pixel content box, so
            // row i starts at top + 42i minus the rounded scroll.
            int ry = top + i * ROW_H - sc;
            if (ry + ROW_H <= top || ry >= bottom) continue;  // 捲出可見範圍

            // 描述文字寬度避開右側控制項。
            int ctrlLeft;
            if (r.toggle) {
                ctrlLeft = x + w - TG_W;
                if (r.edit != null) ctrlLeft -= 6 + field_22793.method_1727("編輯") + 16;   // 追加編輯按鈕佔用的寬度
            } else if (r.intGet != null) ctrlLeft = x + w - SLIDER_W - 30 - 6; // 滑桿 + 數值
            else {
                // A button row reserves the action label width + 16 and, when a selector is
                // present, the widest option + 16 plus a 4-pixel gap.
                int bw = r.actionLabel != null ? field_22793.method_1727(r.actionLabel) + 16 : 0;
                int sw = selectorWidth(r);
                ctrlLeft = x + w - bw - (sw > 0 ? sw + 4 : 0) - 6;
            }
            // The 20-pixel floor keeps at least some room for splitTwo's first line even in a
            // narrow row.
            int maxTextW = Math.max(20, ctrlLeft - (x + 2) - 8);
            text(ctx, r.name, x + 2, ry + 5, NAME_COL);
            // The description takes at most two lines at scale 0.88, placed 16 and 25 pixels down
            // the row.
            String[] dl = splitTwo(r.desc, DESC_SCALE, maxTextW);
            textScaled(ctx, dl[0], x + 2, ry + 16, DESC_COL, DESC_SCALE);
            if (!dl[1].isEmpty()) textScaled(ctx, dl[1], x + 2, ry + 25, DESC_COL, DESC_SCALE);

            // No divider below the last row. The divider sits at rowContentHeight() (38) inside the
            // 42-pixel row, which leaves a 4-pixel gap before the next row.
            if (i < rows.size() - 1) rect(ctx, x, ry + rowContentHeight(), x + w, ry + rowContentHeight() + 1, ROW_BORDER);

            if (r.toggle) {
                // With a 38 content height and TG_H 16, the switch top sits 11 pixels into the
                // row.
                int tx = x + w - TG_W, ty = ry + (rowContentHeight() - TG_H) / 2;
                drawToggle(ctx, tx, ty, r.knob);
                // The edit button's right edge sits 6 pixels left of the switch and one pixel
                // higher, so the 18-pixel button centres on the 16-pixel switch.
                if (r.edit != null) drawButton(ctx, "編輯", tx - 6, ty - 1, false, mouseX, mouseY);
            } else if (r.intGet != null) {
                int sx = x + w - SLIDER_W - 30, sy = ry + rowContentHeight() / 2;
                // The dragging flag stops drawSlider from snapping thumbT back to the stored value
                // while the user holds the thumb.
                drawSlider(ctx, sx, sy, r, draggingSlider == i);
                String label = r.intGet.getAsInt() + r.suffix;
                // The value label is right-aligned to the content edge, inside the 30 pixels left
                // free after the slider.
                text(ctx, label, x + w - field_22793.method_1727(label), ry + (rowContentHeight() - 8) / 2, accent());
            } else if (r.action != null) {
                int by = ry + (rowContentHeight() - BTN_H) / 2;
                drawButton(ctx, r.actionLabel, x + w, by, false, mouseX, mouseY);
                if (r.selectOptions != null) {
                    int bw = field_22793.method_1727(r.actionLabel) + 16;
                    // The current option is read by index every frame, so the getter must return a
                    // value from 0 to length - 1.
                    String cur = r.selectOptions[r.selectGet.getAsInt()];
                    // The selector sits 4 pixels left of the action button. Its drawn width
                    // follows the current option's label, while its click area uses the widest
                    // option.
                    drawButton(ctx, cur, x + w - bw - 4, by, false, mouseX, mouseY);
                }
            }
        }
        // The scissor must be released before the scrollbar and footer, which lie outside the rows
        // band.
        ctx.method_44380();

        // 捲軸（可捲動時）
        if (maxScroll > 0) {
            int trackX = cx + CONT_W - 6;
            // The thumb length is proportional to the visible share, with a 16-pixel floor: 170 *
            // 170 / 504 = 57 for the interact list.
            int thumbH = Math.max(16, visibleH * visibleH / total);
            // Maps scroll 0..maxScroll onto the track minus the thumb; scroll 167 of 334 puts the
            // thumb at top + round(113 * 0.5) = top + 57.
            int thumbY = top + Math.round((visibleH - thumbH) * (scroll / maxScroll));
            rect(ctx, trackX, top, trackX + 2, bottom, 0x33FFFFFF);
            aaRoundedRect(ctx, trackX, thumbY, 2, thumbH, 1, 0xAAAABBCC);
        }

        // 頁尾：完成 / 取消 / 重設（右對齊）
        int by = cy + PANEL_H - FOOTER_FROM_BOT - BTN_H;
        int sx = cx + CONT_W - pad;
        // drawButton returns each button's left edge, so the buttons chain right to left with
        // 6-pixel gaps; the click handler rebuilds these positions by hand.
        sx = drawButton(ctx, "完成", sx, by, true, mouseX, mouseY);
        sx = drawButton(ctx, "取消", sx - 6, by, false, mouseX, mouseY);
        drawButton(ctx, "重設", sx - 6, by, false, mouseX, mouseY);

        // 色票 —— 顯示目前主題色，按下開啟選色器
        int swX = cx + pad;
        boolean swHover = hit(mouseX, mouseY, swX, by, THEME_SW_W, BTN_H);
        // accent() forces full alpha on the stored RGB, so a stored 0x4F8CFF is drawn as
        // 0xFF4F8CFF.
        aaRoundedRect(ctx, swX, by, THEME_SW_W, BTN_H, 4, accent());
        aaRoundedRectOutline(ctx, swX, by, THEME_SW_W, BTN_H, 4, 1, swHover ? WHITE : 0xFF000000);
    }

    // 列內容高度（分隔線位置與控制項垂直置中的基準）。
    private static int rowContentHeight() { return 38; }

    /** 目前主題色，設定存檔中不帶 alpha（0xRRGGBB）。 */
    private int accent() { return config.themeColor | 0xFF000000; }

    /** 開啟選色器；選好後套用主題色並存檔。 */
    private void openThemePicker() {
        // The callback stores the picked value and saves at once, independent of the done button;
        // this screen is handed to the picker.
        if (field_22787 != null)
            field_22787.method_1507(new ColorPickerScreen(this, config.themeColor, 0xFF4F8CFF, v -> {
                config.themeColor = v;
                config.save();
            }));
    }

    /**
     * Rows start 6 pixels below the search box: py + 14 + 22 + 6 = py + 42.
     */
    private int rowsTop() { return py() + SEARCH_Y + SEARCH_H + 6; }

    /**
     * Rows stop 8 pixels above the footer buttons: py + 248 - 10 - 18 - 8 = py + 212.
     */
    private int rowsBottom() { return py() + PANEL_H - FOOTER_FROM_BOT - BTN_H - 8; }

    /**
     * With an empty query this returns the category's own list; otherwise it builds a new list
     * matched case-insensitively on name or description. draggingSlider indexes whichever list
     * this returns, so callers recompute it rather than cache it.
     */
    private List<Row> visibleRows() {
        List<Row> all = categories.get(activeCat);
        if (search.isEmpty()) return all;
        String q = search.toLowerCase(Locale.ROOT);
        List<Row> out = new ArrayList<>();
        for (Row r : all) if (r.name.toLowerCase(Locale.ROOT).contains(q) || r.desc.toLowerCase(Locale.ROOT).contains(q)) out.add(r);
        return out;
    }

    // ── 控制項 ──────────────────────────────────────────────
    private void drawToggle(class_332 ctx, int x, int y, float knob) {
        // The track colour blends from the off grey toward the accent by knob, so the colour fades
        // in step with the knob's movement.
        int bg = lerpColor(TG_OFF, accent(), knob);
        aaRoundedRect(ctx, x, y, TG_W, TG_H, 8, bg);
        double kr = 5.0;
        double travel = TG_W - 2.0 * (kr + 3.0);
        // At knob 0 the white disc centres at x + 8, and at knob 1 at x + 20, 3 pixels in from
        // each end of the track.
        double kcx = x + kr + 3.0 + knob * travel;
        aaDisc(ctx, kcx, y + TG_H / 2.0, kr, WHITE);
    }

    // 圓角滑桿：軌道 + 進度 + 圓形滑塊。
    private void drawSlider(class_332 ctx, int x, int y, Row r, boolean dragging) {
        // When not dragging, thumbT is re-derived from the stored value every frame, so outside
        // changes appear on screen; during a drag it keeps the raw mouse fraction.
        if (!dragging) r.thumbT = (float) (r.intGet.getAsInt() - r.min) / (r.max - r.min);
        // thumbT 0.5 on the 100-pixel track puts the thumb centre at x + 50.
        double thumbX = x + r.thumbT * SLIDER_W;
        aaRoundedRect(ctx, x, y - 2, SLIDER_W, 4, 2, TG_OFF);          // 軌道
        // The progress fill is skipped at zero width, leaving only the track and thumb.
        if (thumbX > x) aaRoundedRect(ctx, x, y - 2, thumbX - x, 4, 2, accent());  // 進度
        aaDisc(ctx, thumbX, y, 5.0, WHITE);                            // 滑塊
    }

    /**
     * Returns zero when there is no selector; otherwise the widest option label plus 16, so the
     * layout does not shift as the options cycle.
     */
    private int selectorWidth(Row r) {
        if (r.selectOptions == null) return 0;
        int max = 0;
        for (String o : r.selectOptions) max = Math.max(max, field_22793.method_1727(o));
        return max + 16;
    }

    // 按鈕（右緣對齊 rightX）。回傳左緣供串接。
    private int drawButton(class_332 ctx, String label, int rightX, int y, boolean primary, int mouseX, int mouseY) {
        // The width is the label + 16, giving 8 pixels of padding on each side; rightX 300 with a
        // 24-wide label gives x = 260.
        int w = field_22793.method_1727(label) + 16;
        int x = rightX - w;
        boolean hover = hit(mouseX, mouseY, x, y, w, BTN_H);
        if (primary) {
            // When hovered, the primary button lightens the accent by blending a quarter of the
            // way toward white.
            aaRoundedRect(ctx, x, y, w, BTN_H, 7, hover ? lerpColor(accent(), WHITE, 0.25f) : accent());
        } else {
            if (hover) aaRoundedRect(ctx, x, y, w, BTN_H, 7, 0x14FFFFFF);
            aaRoundedRectOutline(ctx, x, y, w, BTN_H, 7, 1, BTN_BORDER);
        }
        int col = primary ? WHITE : BTN_TEXT;
        text(ctx, label, x + (w - field_22793.method_1727(label)) / 2, y + (BTN_H - 8) / 2, col);
        return x;
    }

    // ── supersample 繪圖工具：邏輯座標 ×sf 轉為實際像素 ──────────────

    /** 邏輯 → 實際像素（四捨五入）。 */
    private int s(double v) { return (int) Math.round(v * sf); }

    /** 純色邏輯矩形。 */
    private void rect(class_332 ctx, double x1, double y1, double x2, double y2, int color) {
        // Each corner is converted through s() on its own; with sf 2.5 a logical 7 becomes
        // round(17.5) = 18, so adjacent rects share edges without gaps.
        ctx.method_25294(s(x1), s(y1), s(x2), s(y2), color);
    }

    /** 依覆蓋率（0..1）縮放 ARGB 的 alpha。 */
    private static int withCoverage(int color, double cov) {
        // Scales only the alpha: 0xFF at coverage 0.5 gives round(127.5) = 128, which is 0x80, and
        // the RGB stays unchanged.
        int a = (int) Math.round(((color >>> 24) & 0xFF) * cov);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /** 圓盤（以圓形貼圖繪製）。 */
    private void aaDisc(class_332 ctx, double lcx, double lcy, double lr, int color) {
        // Converted to real pixels here because the circle texture is drawn under the 1/sf matrix,
        // like every other helper.
        CircleTexture.draw(ctx, lcx * sf, lcy * sf, lr * sf, color);
    }

    /** 單像素 AA（覆蓋率 = min(outR - 距離, 1)）。 */
    private void aaPixel(class_332 ctx, int px, int py, double cx, double dyc, double outR, int color) {
        // Works from the pixel centre. Coverage is how far the centre lies inside the outer
        // radius, clamped to 1, and pixels outside the radius are skipped.
        double dx = (px + 0.5) - cx;
        double cov = outR - Math.sqrt(dx * dx + dyc * dyc);
        if (cov <= 0) return;
        ctx.method_25294(px, py, px + 1, py + 1, withCoverage(color, Math.min(1.0, cov)));
    }

    /** 圓角矩形 —— 矩形主體 + 4 個 AA 角。 */
    private void aaRoundedRect(class_332 ctx, double lx, double ly, double lw, double lh, double lr, int color) {
        // All edges are rounded to real pixels first; the radius is then clamped to half the
        // smaller side, so corners never overlap. A 28x16 switch with radius 8 at sf 1 becomes a
        // full pill.
        int x = s(lx), y = s(ly), x2 = s(lx + lw), y2 = s(ly + lh);
        double r = Math.min(lr * sf, Math.min(x2 - x, y2 - y) / 2.0);
        // ri is the whole-pixel corner box size; the three fills cover the middle column and the
        // two side strips between the corners.
        int ri = (int) Math.ceil(r);
        ctx.method_25294(x + ri, y, x2 - ri, y2, color);
        ctx.method_25294(x, y + ri, x + ri, y2 - ri, color);
        ctx.method_25294(x2 - ri, y + ri, x2, y2 - ri, color);
        // Each corner box is ri square, with its circle centred r in from the outer corner;
        // rightSide chooses which way the solid span runs.
        aaCorner(ctx, x, y, x + ri, y + ri, x + r, y + r, r, color, false);
        aaCorner(ctx, x2 - ri, y, x2, y + ri, x2 - r, y + r, r, color, true);
        aaCorner(ctx, x, y2 - ri, x + ri, y2, x + r, y2 - r, r, color, false);
        aaCorner(ctx, x2 - ri, y2 - ri, x2, y2, x2 - r, y2 - r, r, color, true);
    }

    /** 圓角矩形（僅左上 / 左下角為圓角，右側直角）供左側分類欄。 */
    private void aaRoundedRectLeft(class_332 ctx, double lx, double ly, double lw, double lh, double lr, int color) {
        // The body runs all the way to x2 with square right corners, so this strip meets the
        // column divider flush.
        int x = s(lx), y = s(ly), x2 = s(lx + lw), y2 = s(ly + lh);
        double r = Math.min(lr * sf, Math.min(x2 - x, y2 - y) / 2.0);
        int ri = (int) Math.ceil(r);
        ctx.method_25294(x + ri, y, x2, y2, color);
        ctx.method_25294(x, y + ri, x + ri, y2 - ri, color);
        aaCorner(ctx, x, y, x + ri, y + ri, x + r, y + r, r, color, false);
        aaCorner(ctx, x, y2 - ri, x + ri, y2, x + r, y2 - r, r, color, false);
    }

    /** 單一圓角 AA（{@code rightSide}=false：左上/左下，true：右上/右下）。
     * 整列實心填色，只有邊緣像素計算覆蓋率。 */
    private void aaCorner(class_332 ctx, int bx0, int by0, int bx1, int by1, double ccx, double ccy, double r, int color, boolean rightSide) {
        // inR and outR bracket the ideal edge by half a pixel. Pixels wholly inside inR are filled
        // as one span, and only the band between the two circles is shaded pixel by pixel.
        double inR = r - 0.5, outR = r + 0.5;
        for (int py = by0; py < by1; py++) {
            double dyc = (py + 0.5) - ccy;
            // Half-widths of each circle at this row's centre; they are zero when the row lies
            // beyond that circle.
            double hwIn  = Math.abs(dyc) < inR  ? Math.sqrt(inR  * inR  - dyc * dyc) : 0;
            double hwOut = Math.abs(dyc) < outR ? Math.sqrt(outR * outR - dyc * dyc) : 0;
            if (!rightSide) {            // 實心 [ccx-hwIn, bx1]，邊緣 [ccx-hwOut, ccx-hwIn]
                // Left side: r 8 with its centre at 8 in box 0..8, row 1 (dyc -6.5) gives hwIn ≈
                // 3.74 and hwOut ≈ 5.48, so pixels 5..7 are filled solid and pixels 2..4 are
                // shaded.
                int span = Math.max(bx0, (int) Math.ceil(ccx - hwIn));
                if (bx1 > span) ctx.method_25294(span, py, bx1, py + 1, color);
                for (int px = Math.max(bx0, (int) Math.floor(ccx - hwOut)); px < span; px++)
                    aaPixel(ctx, px, py, ccx, dyc, outR, color);
            } else {                     // 實心 [bx0, ccx+hwIn]，邊緣 [ccx+hwIn, ccx+hwOut]
                // Right side mirrors the left: the solid run goes from the box's left edge to the
                // floor of the inner edge, and shaded pixels run up to the ceiling of the outer
                // edge.
                int span = Math.min(bx1, (int) Math.floor(ccx + hwIn));
                if (span > bx0) ctx.method_25294(bx0, py, span, py + 1, color);
                for (int px = span; px < Math.min(bx1, (int) Math.ceil(ccx + hwOut)); px++)
                    aaPixel(ctx, px, py, ccx, dyc, outR, color);
            }
        }
    }

    /** 圓角矩形外框 AA（厚度 {@code lt} 邏輯像素）。 */
    private void aaRoundedRectOutline(class_332 ctx, double lx, double ly, double lw, double lh, double lr, double lt, int color) {
        int x = s(lx), y = s(ly), x2 = s(lx + lw), y2 = s(ly + lh);
        double r = Math.min(lr * sf, Math.min(x2 - x, y2 - y) / 2.0);
        int ri = (int) Math.ceil(r);
        // Thickness rounds to real pixels with a 1-pixel floor, so a 1-logical outline is 2 real
        // pixels at sf 2 and 1 at sf 1.4; the straight bands stop ri short of each corner, where
        // aaRing draws the curve.
        int t = Math.max(1, (int) Math.round(lt * sf));
        ctx.method_25294(x + ri, y, x2 - ri, y + t, color);          // 上帶
        ctx.method_25294(x + ri, y2 - t, x2 - ri, y2, color);        // 下帶
        ctx.method_25294(x, y + ri, x + t, y2 - ri, color);          // 左帶
        ctx.method_25294(x2 - t, y + ri, x2, y2 - ri, color);        // 右帶
        aaRing(ctx, x, y, x + ri, y + ri, x + r, y + r, r, t, color, false);
        aaRing(ctx, x2 - ri, y, x2, y + ri, x2 - r, y + r, r, t, color, true);
        aaRing(ctx, x, y2 - ri, x + ri, y2, x + r, y2 - r, r, t, color, false);
        aaRing(ctx, x2 - ri, y2 - ri, x2, y2, x2 - r, y2 - r, r, t, color, true);
    }

    /** 外框圓角的 AA 環。 */
    private void aaRing(class_332 ctx, int bx0, int by0, int bx1, int by1, double ccx, double ccy, double r, double t, int color, boolean rightSide) {
        // The ring lies between the outer radius r + 0.5 and the inner radius r - t - 0.5, so with
        // t 2 and r 8 the shaded band runs from 5.5 to 8.5 away from the centre.
        double outR = r + 0.5, innR = r - t - 0.5;
        for (int py = by0; py < by1; py++) {
            double dyc = (py + 0.5) - ccy;
            if (Math.abs(dyc) >= outR) continue;
            double ho = Math.sqrt(outR * outR - dyc * dyc);
            // On rows beyond the inner circle there is no hole, so the scan runs from the outer
            // edge right to the centre column.
            double hi = Math.abs(dyc) < innR ? Math.sqrt(innR * innR - dyc * dyc) : 0;
            int p0, p1;
            // The scan range runs from the outer edge to the inner edge on the chosen side, then
            // is clipped to the corner box.
            if (!rightSide) { p0 = (int) Math.floor(ccx - ho); p1 = (int) Math.ceil(ccx - hi); }
            else            { p0 = (int) Math.floor(ccx + hi); p1 = (int) Math.ceil(ccx + ho); }
            for (int px = Math.max(bx0, p0); px < Math.min(bx1, p1); px++) {
                double dx = (px + 0.5) - ccx;
                double d = Math.sqrt(dx * dx + dyc * dyc);
                double cov = Math.min(outR - d, d - innR);   // 取內外邊緣較近者
                if (cov > 0) ctx.method_25294(px, py, px + 1, py + 1, withCoverage(color, Math.min(1.0, cov)));
            }
        }
    }

    /** 以 sf 縮放繪製文字；{@code lx}/{@code ly} 為邏輯座標（四捨五入）。 */
    private void text(class_332 ctx, String s, double lx, double ly, int color) {
        // Scaling up by sf undoes the outer 1/sf, so the font draws at normal GUI size at the
        // rounded logical position, with the shadow flag off.
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.scale((float) sf, (float) sf);
        ctx.method_51439(this.field_22793, class_2561.method_43470(s),
            (int) Math.round(lx), (int) Math.round(ly), color, false);
        m.popMatrix();
    }

    /** 同上，另以 {@code scale} 縮放文字；{@code lx}/{@code ly} 為邏輯座標。 */
    private void textScaled(class_332 ctx, String s, double lx, double ly, int color, float scale) {
        // The sf * scale matrix also multiplies the position, so coordinates are divided by scale
        // first: ly 116 at scale 0.88 is drawn at round(131.8) = 132, which lands back at about
        // 116.2.
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.scale((float) (sf * scale), (float) (sf * scale));
        ctx.method_51439(this.field_22793, class_2561.method_43470(s),
            (int) Math.round(lx / scale), (int) Math.round(ly / scale), color, false);
        m.popMatrix();
    }

    /** 動畫步驟：開關旋鈕與捲動以經過時間（dt）為基準趨近目標值。 */
    private void stepAnim() {
        // Exponential approach: each frame closes a fraction k of the gap. k is dt * 15 for knobs
        // (about 0.25 at 60 fps) and dt * 18 for scroll, capped at 1 so a long pause jumps
        // straight to the target.
        long now = System.currentTimeMillis();
        float dt = lastFrameMs > 0 ? (now - lastFrameMs) / 1000f : 0f;
        lastFrameMs = now;
        float k = Math.min(1f, dt * 15f);     // 開關
        // Animates switches in every category, not only the shown one, so hidden switches have
        // already settled when their tab is opened.
        for (List<Row> cat : categories) for (Row r : cat) {
            if (!r.toggle) continue;
            float target = r.boolGet.getAsBoolean() ? 1f : 0f;
            r.knob += (target - r.knob) * k;
            // Snaps to the target once within 0.004; the fractional approach alone would never
            // quite reach 0 or 1.
            if (Math.abs(target - r.knob) < 0.004f) r.knob = target;
        }
        float ks = Math.min(1f, dt * 18f);    // 捲動
        scroll += (scrollTarget - scroll) * ks;
        // Snapping within half a pixel lets the rounded offset settle exactly on the target.
        if (Math.abs(scrollTarget - scroll) < 0.5f) scroll = scrollTarget;
    }

    /** 把描述切成至多 2 行（第一行寬度不超過 {@code maxW}，其餘放第二行）。 */
    private String[] splitTwo(String s, float scale, int maxW) {
        // Widths are measured at scale 1 and then multiplied by scale before being compared
        // against maxW.
        if (field_22793.method_1727(s) * scale <= maxW) return new String[]{s, ""};
        // Starts at one character, so the first line is never empty. The loop grows it while the
        // next prefix still fits, and the remainder goes to the second line without further
        // wrapping.
        int i = 1;
        while (i < s.length() && field_22793.method_1727(s.substring(0, i + 1)) * scale <= maxW) i++;
        return new String[]{s.substring(0, i), s.substring(i)};
    }

    /** RGB 線性內插（結果 alpha 固定為 FF）。 */
    private static int lerpColor(int a, int b, float t) {
        // Input alphas are ignored. Blending 0x2E323E toward 0x4F8CFF at t 0.5 gives red round(46
        // + 33 * 0.5) = 63, green 95 and blue round(158.5) = 159, which is 0xFF3F5F9F.
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = Math.round(ar + (br - ar) * t);
        int g = Math.round(ag + (bg - ag) * t);
        int bl = Math.round(ab + (bb - ab) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    /**
     * 以邏輯像素矩形繪製的小圖示。
     *
     * @param kind 0=螢幕 / 1=手 / 2=四格方塊 / 4=聊天氣泡 / 5=Discord 標誌 / 99=放大鏡，其他 = 圓點
     * @param lcx  圖示中心 X （邏輯像素）
     * @param lcy  圖示中心 Y （邏輯像素）
     * @param fg   前景顏色
     */
    private void drawIcon(class_332 ctx, int kind, int lcx, int lcy, int fg) {
        // Icons are built from 1-logical-pixel rects spanning roughly -4..+5 around the centre;
        // kind 5 instead draws a texture 11 logical pixels across, converted to real pixels.
        switch (kind) {
            case 0 -> {   // 螢幕：外框 + 支架 + 底座
                rect(ctx, lcx-4, lcy-4, lcx+5, lcy-3, fg);
                rect(ctx, lcx-4, lcy+1, lcx+5, lcy+2, fg);
                rect(ctx, lcx-4, lcy-3, lcx-3, lcy+1, fg);
                rect(ctx, lcx+4, lcy-3, lcx+5, lcy+1, fg);
                rect(ctx, lcx-1, lcy+2, lcx+1, lcy+3, fg);   // 支架
                rect(ctx, lcx-3, lcy+3, lcx+4, lcy+4, fg);   // 底座
            }
            case 1 -> {   // 手：手指 + 手掌
                rect(ctx, lcx-2, lcy-4, lcx-1, lcy-3, fg);
                rect(ctx, lcx-2, lcy-3, lcx-1, lcy-2, fg);
                rect(ctx, lcx,   lcy-3, lcx+1, lcy-2, fg);
                rect(ctx, lcx-2, lcy-2, lcx-1, lcy-1, fg);
                rect(ctx, lcx,   lcy-2, lcx+1, lcy-1, fg);
                rect(ctx, lcx+2, lcy-2, lcx+3, lcy-1, fg);
                rect(ctx, lcx-2, lcy-1, lcx+3, lcy,   fg);
                rect(ctx, lcx-4, lcy,   lcx-3, lcy+1, fg);
                rect(ctx, lcx-2, lcy,   lcx+3, lcy+1, fg);
                rect(ctx, lcx-3, lcy+1, lcx+2, lcy+2, fg);
                rect(ctx, lcx-3, lcy+2, lcx+1, lcy+3, fg);
            }
            case 2 -> {   // 四格方塊
                rect(ctx, lcx-4, lcy-4, lcx-1, lcy-1, fg);
                rect(ctx, lcx+1, lcy-4, lcx+4, lcy-1, fg);
                rect(ctx, lcx-4, lcy+1, lcx-1, lcy+4, fg);
                rect(ctx, lcx+1, lcy+1, lcx+4, lcy+4, fg);
            }
            case 4 -> {  // 聊天氣泡：外框 + 三個點 + 左下尾巴
                rect(ctx, lcx-4, lcy-4, lcx+5, lcy-3, fg);   // 上
                rect(ctx, lcx-4, lcy,   lcx+5, lcy+1, fg);   // 下
                rect(ctx, lcx-4, lcy-4, lcx-3, lcy+1, fg);   // 左
                rect(ctx, lcx+4, lcy-4, lcx+5, lcy+1, fg);   // 右
                rect(ctx, lcx-2, lcy-2, lcx-1, lcy-1, fg);   // 三個點
                rect(ctx, lcx,   lcy-2, lcx+1, lcy-1, fg);
                rect(ctx, lcx+2, lcy-2, lcx+3, lcy-1, fg);
                rect(ctx, lcx-2, lcy+1, lcx+1, lcy+2, fg);   // 尾巴
                rect(ctx, lcx-2, lcy+2, lcx,   lcy+3, fg);
                rect(ctx, lcx-2, lcy+3, lcx-1, lcy+4, fg);
            }
            case 5 -> DiscordTexture.draw(ctx, lcx * sf, lcy * sf, 11 * sf, fg);   // Discord 標誌
            case 99 -> {  // 放大鏡：搜尋列
                rect(ctx, lcx-1, lcy-2, lcx+2, lcy-1, fg);
                rect(ctx, lcx-1, lcy+2, lcx+2, lcy+3, fg);
                rect(ctx, lcx-2, lcy-1, lcx-1, lcy+2, fg);
                rect(ctx, lcx+2, lcy-1, lcx+3, lcy+2, fg);
                rect(ctx, lcx+2, lcy+2, lcx+3, lcy+3, fg);
                rect(ctx, lcx+3, lcy+3, lcx+4, lcy+4, fg);
                rect(ctx, lcx+4, lcy+4, lcx+5, lcy+5, fg);
            }
            default -> aaDisc(ctx, lcx, lcy, 3.0, fg);  // 佔位圓點
        }
    }

    // ── 設定接線（hud 由 HudToggleController 控制，其餘為 Feature）──────
    private boolean isFeatureEnabled(String id) {
        // The HUD id is routed to HudToggleController with both HUD features; any other id is
        // looked up among the registered features and reads false when none matches.
        if (SettingsConfig.HUD_ID.equals(id)) return HudToggleController.isEnabled(skillHud, gifHud);
        Feature f = findFeature(id);
        return f != null && f.isEnabled();
    }

    private void setFeatureEnabled(String id, boolean v) {
        // onEnable or onDisable runs first, and then the flag is recorded in config; an unknown id
        // changes nothing. The HUD branch does not write config here.
        if (SettingsConfig.HUD_ID.equals(id)) { HudToggleController.setEnabled(skillHud, gifHud, v); return; }
        Feature f = findFeature(id);
        if (f == null) return;
        if (v) f.onEnable(); else f.onDisable();
        config.setEnabled(id, v);
    }

    /**
     * Linear scan of all registered features by id; the first match wins.
     */
    private static Feature findFeature(String id) {
        for (Feature f : FeatureManager.getAll()) if (f.getId().equals(id)) return f;
        return null;
    }

    /**
     * Replaces the current screen with the editor and passes this screen to it.
     */
    private void openHudEdit() { field_22787.method_1507(new ModernHudEditScreen(this)); }

    private void openCustomCmdEdit() { field_22787.method_1507(new CustomCommandEditScreen(this)); }

    // ── 互動────────────────────────────────────────────────────
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Every click first clears search focus. Regions are then tried in order (nav, bottom nav
        // button, search box, rows, footer, swatch), and the first hit consumes the click.
        double mx = click.comp_4798(), my = click.comp_4799();
        int px = px(), py = py();

        // 點擊任何位置先取消搜尋焦點。
        searchFocused = false;
        searchSelected = false;

        // 左側分類
        int nx = px + 8, ny = py + NAV_ITEMS_Y, nw = NAV_W - 16;
        for (int i = 0; i < NAV.length; i++) {
            if (hit(mx, my, nx, ny + i * NAV_ITEM_H, nw, NAV_ITEM_H - 2)) {
                // Switching category jumps to the top immediately, without animating.
                activeCat = i; scrollTarget = 0f; scroll = 0f; return true;
            }
        }

        // Discord 按鈕 —— 經確認畫面開啟邀請連結。
        int dy = py + PANEL_H - 12 - DISCORD_H;
        if (hit(mx, my, nx, dy, nw, DISCORD_H)) { class_407.method_49623(this, DISCORD_URL); return true; }

        int cx = px + NAV_W, pad = 14, x = cx + pad, w = CONT_W - pad * 2;
        // A click focuses the box without selecting its text, so typing appends.
        if (hit(mx, my, x, py + SEARCH_Y, w, SEARCH_H)) { searchFocused = true; return true; }

        // 內容列（只收列區內的點擊：被裁切的半列不可搶走頁尾按鈕的點擊）
        int top = rowsTop(), bottom = rowsBottom();
        int sc = Math.round(scroll);
        List<Row> rows = visibleRows();
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            int ry = top + i * ROW_H - sc;
            // Rejecting a mouse y outside the band stops half-visible rows that extend under the
            // search box or footer from catching clicks.
            if (ry + ROW_H <= top || ry >= bottom || my < top || my >= bottom) continue;
            if (r.toggle) {
                int tx = x + w - TG_W, ty = ry + (rowContentHeight() - TG_H) / 2;
                // Writes the inverse of the current stored state; the knob then eases toward it in
                // stepAnim.
                if (hit(mx, my, tx, ty, TG_W, TG_H)) { r.boolSet.accept(!r.boolGet.getAsBoolean()); return true; }
                // 追加編輯按鈕（若有）
                if (r.edit != null) {
                    int eRight = tx - 6, eW = field_22793.method_1727("編輯") + 16, eY = ty - 1;
                    if (hit(mx, my, eRight - eW, eY, eW, BTN_H)) { r.edit.run(); return true; }
                }
            } else if (r.intGet != null) {
                int sx = x + w - SLIDER_W - 30, sy = ry + rowContentHeight() / 2;
                // The hit box is 12 pixels wider and 16 tall around the track, so the thumb can
                // still be grabbed at either end; the click also sets the value at once.
                if (hit(mx, my, sx - 6, sy - 8, SLIDER_W + 12, 16)) {
                    draggingSlider = i; setSlider(r, mx, sx); return true;
                }
            } else if (r.action != null) {
                int bw = field_22793.method_1727(r.actionLabel) + 16, by = ry + (rowContentHeight() - BTN_H) / 2;
                // 動作按鈕本體
                if (hit(mx, my, x + w - bw, by, bw, BTN_H)) { r.action.run(); return true; }
                // 選擇器（動作按鈕左側）：循環切換選項
                if (r.selectOptions != null) {
                    int sw = selectorWidth(r);
                    if (hit(mx, my, x + w - bw - 4 - sw, by, sw, BTN_H)) {
                        // Cycles forward and wraps, so with three options index 2 goes back to 0.
                        r.selectSet.accept((r.selectGet.getAsInt() + 1) % r.selectOptions.length);
                        return true;
                    }
                }
            }
        }

        // 頁尾：完成 / 取消 / 重設（右對齊）
        int fy = py + PANEL_H - FOOTER_FROM_BOT - BTN_H;
        int rx = cx + CONT_W - pad;
        // Rebuilds drawButton's right-to-left chain: done sits at the right edge, then cancel and
        // reset each sit 6 pixels further left.
        int doneW = field_22793.method_1727("完成") + 16, cancelW = field_22793.method_1727("取消") + 16, resetW = field_22793.method_1727("重設") + 16;
        int doneX = rx - doneW, cancelX = doneX - 6 - cancelW, resetX = cancelX - 6 - resetW;
        // Only done saves config; cancel and escape close the screen without calling save.
        if (hit(mx, my, doneX, fy, doneW, BTN_H))   { config.save(); method_25419(); return true; }   // 完成時存檔
        if (hit(mx, my, cancelX, fy, cancelW, BTN_H)) { method_25419(); return true; }
        if (hit(mx, my, resetX, fy, resetW, BTN_H))   { resetActive(); return true; }

        // 色票 → 選色器
        int swX = cx + pad;
        if (hit(mx, my, swX, fy, THEME_SW_W, BTN_H)) { openThemePicker(); return true; }

        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offX, double offY) {
        // A drag continues only while the stored index is still inside the currently visible list.
        // The slider x is recomputed from the layout, and only the horizontal mouse position
        // matters.
        List<Row> rows = visibleRows();
        if (draggingSlider >= 0 && draggingSlider < rows.size()) {
            int px = px(), cx = px + NAV_W, pad = 14, x = cx + pad, w = CONT_W - pad * 2;
            int sx = x + w - SLIDER_W - 30;
            setSlider(rows.get(draggingSlider), click.comp_4798(), sx);
            return true;
        }
        return super.method_25403(click, offX, offY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Releasing any mouse button ends the drag.
        draggingSlider = -1;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel input outside the panel falls through to the base screen.
        if (!hit(mouseX, mouseY, px(), py(), PANEL_W, PANEL_H))
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        int maxScroll = Math.max(0, visibleRows().size() * ROW_H - (rowsBottom() - rowsTop()));
        // One notch up (verticalAmount 1) moves the target 30 pixels toward the top; the target is
        // clamped to 0..maxScroll here and again while rendering.
        scrollTarget = Math.max(0, Math.min(maxScroll, scrollTarget - (float) (verticalAmount * SCROLL_STEP)));
        return true;
    }

    private void setSlider(Row r, double mouseX, int sliderX) {
        // Clamps the mouse to the track and maps it linearly: sliderX + 50 gives t 0.5, which the
        // volume slider writes as round(0 + 0.5 * 400) = 200.
        float t = (float) Math.max(0, Math.min(1, (mouseX - sliderX) / SLIDER_W));
        r.thumbT = t;
        r.intSet.accept(Math.round(r.min + t * (r.max - r.min)));
    }

    // 重設：目前分類的開關全開、滑桿拉滿（動作列不受影響）。
    private void resetActive() {
        // Covers the whole category and ignores the search filter. Switches go through their
        // setters, so features are enabled and their config flags set, and the volume slider goes
        // to its max of 400.
        for (Row r : categories.get(activeCat)) {
            if (r.toggle) r.boolSet.accept(true);
            else if (r.intSet != null) { r.intSet.accept(r.max); r.thumbT = 1f; }
        }
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // While the search box is focused, every key is consumed, so escape only drops the focus
        // and does not close the screen.
        int key = input.comp_4795();
        if (searchFocused) {
            if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                searchFocused = false; searchSelected = false; return true;  // 確認/跳出
            }
            // Select-all takes effect only when there is text, so an empty box never shows a
            // selection.
            if (input.method_74241()) {   // Ctrl+A — select all
                searchSelected = !search.isEmpty();
                return true;
            }
            if (input.method_74242()) {   // Ctrl+C — copy（不改變字串）
                if (searchSelected && field_22787 != null) field_22787.field_1774.method_1455(search);
                return true;
            }
            if (input.method_74244()) {   // Ctrl+X — cut
                if (searchSelected && field_22787 != null) { field_22787.field_1774.method_1455(search); search = ""; searchSelected = false; }
                return true;
            }
            if (input.method_74243()) {   // Ctrl+V — paste（去除換行）
                if (field_22787 != null) {
                    String clip = field_22787.field_1774.method_1460();
                    if (clip != null && !clip.isEmpty()) {
                        // Stripping line breaks keeps a pasted multi-line clip to one query; an
                        // empty clipboard leaves both the text and the selection unchanged.
                        clip = clip.replaceAll("[\\r\\n]", "");
                        search = searchSelected ? clip : search + clip;   // selected → 取代
                        searchSelected = false;
                    }
                }
                return true;
            }
            if (key == GLFW.GLFW_KEY_BACKSPACE) {   // 退格：選取時全刪；否則刪 1 字
                if (searchSelected) { search = ""; searchSelected = false; }
                else if (!search.isEmpty()) search = search.substring(0, search.length() - 1);
                return true;
            }
            // Other keys, such as the arrows or delete, are swallowed with no effect.
            return true;
        }
        // When the box is not focused, escape closes the screen without saving.
        if (key == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Characters are appended only while the box is focused and the input's own check passes;
        // an active selection is replaced by the first typed character.
        if (searchFocused && input.method_74227()) {
            if (searchSelected) { search = ""; searchSelected = false; }   // 打字取代 selected
            search = search + input.method_74226();
            return true;
        }
        return super.method_25400(input);
    }

    /**
     * Bounds are half-open: a point on the right or bottom edge counts as outside, matching the
     * exclusive end coordinates the fills use.
     */
    private static boolean hit(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Overrides the base screen's boolean query so that it returns false.
     */
    @Override
    public boolean method_25421() { return false; }
}
