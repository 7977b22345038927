/*
 * Draws a two-column offer grid to the left of a screen exposed through MerchantShopView, and
 * handles selecting, pinning and double-click quick trades. render, mouseClicked and mouseScrolled
 * each rebuild displayOrder from the view's recipes and the config. In that order pinned offers
 * come first and offers marked by an enabled EquipMarkFeature are dropped. Each display position
 * maps back to an original recipe index. The scroll row and the selection live in the view, and
 * this object keeps only the quick-trade countdown. A double-click arms pendingTradeSyncId and
 * pendingTradeTicks, and onTick then polls slot 2 of the screen's handler for a few ticks and
 * sends one class_1713.field_7794 click once the slot holds an item.
 */
package mc.fabric.sixkuaqol.client.feature.shop;

import java.util.ArrayList;
import java.util.List;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.SettingsConfig;
import mc.fabric.sixkuaqol.client.config.ShopEnhanceConfig;
import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.equip.EquipMarkFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1109;
import net.minecraft.class_11909;
import net.minecraft.class_1713;
import net.minecraft.class_1728;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_492;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * 商店增强 — 两列交易网格 + 钉选排序 + 快速出售（双击交易）。
 *
 * <p>在原版商人界面左侧自绘两列交易列表；钉选帖排在最前，
 * 钉选按首个买入物品的 id+显示名持久（经 {@link ConfigManager}）；已标记装备的帖不显示。
 *
 * <p>快速出售：双击后最多等待 6 tick，结果槽出现物品时发送转移点击。
 */
@Environment(EnvType.CLIENT)
public class ShopEnhanceFeature implements Feature {

    // ── 坐标 + 两列版式 ─────────────────────────────────────────────────────
    // 版式：两列，列宽 88，行高 20，可视 7 行（自 guiY+18 到 guiY+158，
    // 不超出 166px 窗口）。
    private static final int COLS = 2;
    /**
     * 7 rows of 20 px span 140 px, from guiY+18 to guiY+158.
     */
    private static final int VISIBLE_ROWS = 7;
    /**
     * Two 88 px columns make a 176 px grid. With colLeft it runs from guiX-83 to guiX+93.
     */
    private static final int COL_W = 88;
    private static final int ROW_H = 20;

    // ── 贴图：原版 villager GUI ──────────────────────────────────────────────
    // 左缘贴原版 5px 边框，其右用 u=20 处 1px 宽竖条横向拉伸铺满至 guiX+5。
    private static final class_2960 TEX =
        class_2960.method_60656("textures/gui/container/villager.png");
    /**
     * TEX_W and TEX_H are the texture dimensions passed to the blit calls. WINDOW_H is the height
     * of every background strip drawn.
     */
    private static final int TEX_W = 512, TEX_H = 256, WINDOW_H = 166;
    private static final int LEFT_FRAME_W = 5;     // 面板左边框宽度
    private static final int GRAY_U = 20;          // 灰色竖条的 u 坐标
    private static final class_2960 ARROW =
        class_2960.method_60656("container/villager/trade_arrow");
    private static final class_2960 ARROW_OOS =
        class_2960.method_60656("container/villager/trade_arrow_out_of_stock");
    private static final class_2960 SCROLLER =
        class_2960.method_60656("container/villager/scroller");
    private static final class_2960 SCROLLER_OFF =
        class_2960.method_60656("container/villager/scroller_disabled");

    /** 结果槽 — 推回结果的到货信号。 */
    private static final int OUTPUT_SLOT = 2;

    // ── 状态 ──────────────────────────────────────────────────────────────────
    private boolean enabled = true;
    /**
     * Holds the handler sync id (field_7763) captured at double-click, so onTick never clicks in a
     * different handler. -1 means nothing has been armed yet.
     */
    private int pendingTradeSyncId = -1;
    /**
     * The number of polls left. Any value above 0 means a quick trade is waiting for the result
     * slot.
     */
    private int pendingTradeTicks = 0;

    @Override public String getId() { return "shop_enhance"; }
    @Override public void onEnable() { enabled = true; }
    /**
     * Clearing the countdown stops a pending trade from firing after the feature is enabled again.
     * The stale sync id is harmless because scheduleQuickTrade overwrites it.
     */
    @Override public void onDisable() { enabled = false; pendingTradeTicks = 0; }
    @Override public boolean isEnabled() { return enabled; }

    // ── 生命周期：轮询推回的结果槽，到货即发转移点击 ─────────────────────────

    @Override
    public void onTick() {
        if (pendingTradeTicks <= 0) return;
        // Decrementing before the checks caps the wait: starting at 6, the slot is polled at most
        // six times (6→5 … 1→0).
        pendingTradeTicks--;
        class_310 mc = class_310.method_1551();
        // A closed or replaced screen, or a missing player or interaction field, cancels the
        // pending trade outright.
        if (!(mc.field_1755 instanceof class_492 ms)
            || mc.field_1724 == null || mc.field_1761 == null) {
            pendingTradeTicks = 0;
            return;
        }
        class_1728 h = ms.method_17577();
        if (h.field_7763 != pendingTradeSyncId) {
            // 界面已更换——不发陈旧点击
            pendingTradeTicks = 0;
            return;
        }
        // An empty slot keeps the countdown running. If the sixth poll still finds it empty, the
        // request lapses with no message.
        if (h.method_7611(OUTPUT_SLOT).method_7677().method_7960()) return;   // 还没推回
        // 转移到背包
        mc.field_1761.method_2906(h.field_7763, OUTPUT_SLOT, 0, class_1713.field_7794, mc.field_1724);
        pendingTradeTicks = 0;
    }

    // ── 激活 ──────────────────────────────────────────────────────────────────

    public boolean isActive(MerchantShopView view) {
        // An empty recipe list keeps the vanilla display even when the feature is enabled.
        return enabled && !view.sixkua$recipes().isEmpty();
    }

    // ── 渲染 ──────────────────────────────────────────────────────────────────

    public void render(MerchantShopView view, class_332 ctx, int mouseX, int mouseY) {
        ShopEnhanceConfig cfg = config();
        // A null config draws nothing, and mouseClicked and mouseScrolled likewise return false in
        // that case.
        if (cfg == null) return;

        class_1916 recipes = view.sixkua$recipes();
        List<Integer> order = displayOrder(recipes, cfg);
        int offerCount = order.size();
        // Ceiling division by the column count. For example, 15 offers give 8 rows and maxScroll
        // 1, so one scroll step shows the last row.
        int totalRows = (offerCount + COLS - 1) / COLS;
        int maxScroll = Math.max(0, totalRows - VISIBLE_ROWS);
        int scroll = class_3532.method_15340(view.sixkua$scrollRow(), 0, maxScroll);
        // The clamped value is written back when the list has shrunk, for example after an offer
        // became marked and hidden, so the view never keeps an out-of-range row.
        if (scroll != view.sixkua$scrollRow()) view.sixkua$setScrollRow(scroll);

        int guiX = view.sixkua$guiX(), guiY = view.sixkua$guiY();
        class_327 tr = class_310.method_1551().field_1772;

        // 钉选呼吸：正弦 ~0.4Hz，部分 alpha 调制，金色永不灭
        float pulse = 0.5f + 0.5f * (float) Math.sin(System.currentTimeMillis() / 380.0);

        // 底图：左 5px 原版边框，其右灰竖条铺到 guiX+5。
        int pLeft = panelLeft(guiX), pFillX = pLeft + LEFT_FRAME_W;
        // pFillX is guiX-83 and the fill ends at guiX+5, so pFillW is always 88. The background
        // therefore covers only the left column; the right column sits over the screen's own area.
        int pFillW = guiX + LEFT_FRAME_W - pFillX;
        ctx.method_25290(class_10799.field_56883, TEX,
            pLeft, guiY, 0f, 0f, LEFT_FRAME_W, WINDOW_H, TEX_W, TEX_H);
        // Stretches the 1 px wide texture column at u=20 across the full pFillW width.
        ctx.method_25302(class_10799.field_56883, TEX,     // 灰竖条 1px 横拉成块
            pFillX, guiY, GRAY_U, 0f, pFillW, WINDOW_H, 1, WINDOW_H, TEX_W, TEX_H);

        // sel is an original recipe index, not a display position, so the white border follows its
        // offer when pins reorder the grid.
        int sel = view.sixkua$selectedIndex();
        class_1799 hovered = class_1799.field_8037;

        for (int r = 0; r < VISIBLE_ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                // d is the display position. For example, scroll 1, r 0 and c 1 give d = 3, the
                // second cell of display row 1. Cells past offerCount stay empty.
                int d = (scroll + r) * COLS + c;
                if (d >= offerCount) continue;
                int origIdx = order.get(d);
                class_1914 offer = recipes.get(origIdx);
                int cl = colLeft(guiX, c), ct = rowTop(guiY, r);
                boolean pinned = cfg.isPinned(keyOf(offer));
                boolean isSel = origIdx == sel;
                // Half-open ranges, so a point on the shared edge between two cells hits only one
                // of them.
                boolean hover = mouseX >= cl && mouseX < cl + COL_W && mouseY >= ct && mouseY < ct + ROW_H;

                // 底：钉选淡金渐变，hover 淡白渐变
                if (pinned) ctx.method_25296(cl, ct, cl + COL_W, ct + ROW_H, 0x55ffe39a, 0x18e0a020);
                if (hover) {
                    ctx.method_25296(cl, ct, cl + COL_W, ct + ROW_H, 0x33ffffff, 0x12ffffff);
                }

                // 每格内容：买入物 ↔ 箭头 ↔ 卖出物
                class_1799 b1 = offer.method_19272();
                class_1799 b2 = offer.method_8247();
                class_1799 sell = offer.method_8250();
                int iy = ct + 1;
                // The first buy item sits at x+5 and the optional second at x+35 (drawn only when
                // non-empty). The arrow is at x+55 and the sold item at x+68.
                ctx.method_51445(b1, cl + 5, iy);
                ctx.method_51431(tr, b1, cl + 5, iy);
                if (!b2.method_7960()) {
                    ctx.method_51445(b2, cl + 35, iy);
                    ctx.method_51431(tr, b2, cl + 35, iy);
                }
                ctx.method_52706(class_10799.field_56883,
                    offer.method_8255() ? ARROW_OOS : ARROW, cl + 55, iy + 3, 10, 9);
                ctx.method_51445(sell, cl + 68, iy);
                ctx.method_51431(tr, sell, cl + 68, iy);

                // 已罄：半透明暗色覆盖
                if (offer.method_8255()) ctx.method_25294(cl, ct, cl + COL_W, ct + ROW_H, 0x70202020);

                // 选中：白色 1px 边框
                if (isSel) border(ctx, cl, ct, cl + COL_W, ct + ROW_H, 0xccffffff);
                // 钉选：脉冲金边 + 左上 5px 角标
                if (pinned) {
                    // As pulse goes from 0 to 1, alpha sweeps from 170 to 240. It is shifted into
                    // the top byte and ORed with the gold RGB, so the pinned border never fully
                    // fades.
                    int a = (int) (170 + 70 * pulse);
                    int col = (a << 24) | 0x00ffd24d;
                    border(ctx, cl, ct, cl + COL_W, ct + ROW_H, col);
                    // A faint dark border one pixel inside the gold one.
                    border(ctx, cl + 1, ct + 1, cl + COL_W - 1, ct + ROW_H - 1, 0x40000000);
                    cornerAccent(ctx, cl, ct, 0xffffe070);
                }

                // 悬停物品 → tooltip
                if (hover && mouseY >= iy && mouseY < iy + 16) {
                    // Each hit box is the 16 px item square. When a cell has no second buy item,
                    // its x+35 area shows no tooltip.
                    if (mouseX >= cl + 5 && mouseX < cl + 21) hovered = b1;
                    else if (!b2.method_7960() && mouseX >= cl + 35 && mouseX < cl + 51) hovered = b2;
                    else if (mouseX >= cl + 68 && mouseX < cl + 84) hovered = sell;
                }
            }
        }

        // 滚动条
        drawScrollbar(ctx, guiX, guiY, scroll, maxScroll, totalRows);

        // The tooltip is drawn after every cell and the scrollbar so that nothing covers it.
        if (!hovered.method_7960()) ctx.method_51446(tr, hovered, mouseX, mouseY);
    }

    // ── 滚动条 ────────────────────────────────────────────────────────────────

    private static void drawScrollbar(class_332 ctx, int guiX, int guiY, int scroll, int maxScroll, int totalRows) {
        // The scrollbar sits at guiX+94, one pixel right of the grid's right edge at guiX+93.
        int sx = guiX + 94, sy = guiY + 18;   // 6×27 滚轴块
        // When all rows fit, a disabled thumb is drawn at the top of the track.
        if (maxScroll <= 0) {
            ctx.method_52706(class_10799.field_56883, SCROLLER_OFF, sx, sy, 6, 27);
            return;
        }
        final int travel = 112;               // 滚轴行程
        // The thumb moves linearly from sy to sy+112. For example, scroll 1 of maxScroll 2 puts it
        // at sy+56.
        int thumbY = sy + travel * scroll / maxScroll;
        ctx.method_52706(class_10799.field_56883, SCROLLER, sx, thumbY, 6, 27);
    }

    // ── 输入 ──────────────────────────────────────────────────────────────────

    public boolean mouseClicked(MerchantShopView view, class_11909 click, boolean doubled) {
        ShopEnhanceConfig cfg = config();
        if (cfg == null) return false;
        int guiX = view.sixkua$guiX(), guiY = view.sixkua$guiY();
        double mx = click.comp_4798(), my = click.comp_4799();
        class_1916 recipes = view.sixkua$recipes();
        List<Integer> order = displayOrder(recipes, cfg);
        int offerCount = order.size();
        // Uses the same order and clamp as render, so clicks hit the cells that were drawn. The
        // clamped value is not written back here.
        int maxScroll = Math.max(0, (offerCount + COLS - 1) / COLS - VISIBLE_ROWS);
        int scroll = class_3532.method_15340(view.sixkua$scrollRow(), 0, maxScroll);

        for (int r = 0; r < VISIBLE_ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                int d = (scroll + r) * COLS + c;
                if (d >= offerCount) continue;
                int cl = colLeft(guiX, c), ct = rowTop(guiY, r);
                if (mx < cl || mx >= cl + COL_W || my < ct || my >= ct + ROW_H) continue;
                int origIdx = order.get(d);
                // A left double-click only schedules a quick trade and does not change the
                // selection. A single left click selects. A right click toggles the pin. Any other
                // button on a cell is consumed with no action.
                if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                    if (doubled) {
                        // 双击 = 快速出售。已罄帖不发请求
                        if (quickSellEnabled() && !recipes.get(origIdx).method_8255()) {
                            scheduleQuickTrade();
                        }
                    } else {
                        view.sixkua$select(origIdx);
                        playClick();
                    }
                } else if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                    // Pins are stored by keyOf, so every offer sharing the same first buy item id
                    // and name is pinned or unpinned together.
                    cfg.togglePin(keyOf(recipes.get(origIdx)));
                    playClick();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolling outside the grid returns false, leaving the event to other handlers.
     */
    public boolean mouseScrolled(MerchantShopView view, double mx, double my, double vertical) {
        ShopEnhanceConfig cfg = config();
        if (cfg == null) return false;
        int guiX = view.sixkua$guiX(), guiY = view.sixkua$guiY();
        // For the current constants the grid rectangle is guiX-83 to guiX+93 and guiY+18 to
        // guiY+158.
        int left = colLeft(guiX, 0), right = colLeft(guiX, COLS - 1) + COL_W;
        int top = rowTop(guiY, 0), bottom = rowTop(guiY, VISIBLE_ROWS);
        if (mx < left || mx >= right || my < top || my >= bottom) return false;
        List<Integer> order = displayOrder(view.sixkua$recipes(), cfg);
        int rows = (order.size() + COLS - 1) / COLS;
        int maxScroll = Math.max(0, rows - VISIBLE_ROWS);
        int cur = class_3532.method_15340(view.sixkua$scrollRow(), 0, maxScroll);
        // signum moves exactly one row per event, whatever the magnitude. A positive value scrolls
        // up; for example, vertical 2.5 moves one row toward row 0.
        int next = class_3532.method_15340(cur - (int) Math.signum(vertical), 0, maxScroll);
        view.sixkua$setScrollRow(next);
        return true;
    }

    // ── 布局与排序 ────────────────────────────────────────────────────────────

    /** 两列左缘：右列起于 guiX+5，左列紧挨其左侧。 */
    private static int colLeft(int guiX, int col) { return guiX + 5 - (COLS - 1 - col) * COL_W; }
    private static int rowTop(int guiY, int row) { return guiY + 18 + row * ROW_H; }

    /** 面板左缘：左列左侧留出边框宽度。 */
    private static int panelLeft(int guiX) { return colLeft(guiX, 0) - LEFT_FRAME_W; }

    /** 显示顺序：钉选 > 其余原序；已标记装备的帖不显示。 */
    private static List<Integer> displayOrder(class_1916 recipes, ShopEnhanceConfig cfg) {
        int n = recipes.size();
        var mark = FeatureManager.get(EquipMarkFeature.class);
        boolean[] used = new boolean[n];
        // Marked offers are hidden only while EquipMarkFeature exists and is enabled, judged by
        // each offer's method_8246 stack.
        if (mark != null && mark.isEnabled()) {
            for (int i = 0; i < n; i++) {
                if (mark.isMarked(recipes.get(i).method_8246())) used[i] = true;
            }
        }
        List<Integer> order = new ArrayList<>(n);
        // The order of cfg.pinned sets the order of the pinned group. Each key claims every
        // still-unused matching offer in original order, used prevents duplicates, and keys with
        // no match are skipped.
        for (String pk : cfg.pinned) {
            for (int i = 0; i < n; i++) {
                if (!used[i] && keyOf(recipes.get(i)).equals(pk)) {
                    order.add(i);
                    used[i] = true;
                }
            }
        }
        // Example: offers A, B, C with C pinned and B marked give [2, 0].
        for (int i = 0; i < n; i++) if (!used[i]) order.add(i);
        return order;
    }

    public static String keyOf(class_1914 offer) {
        class_1799 s = offer.method_8246();
        // The key is the item's registry id, then "|", then the stack's display name string. Two
        // items that differ only in other data share a key.
        return class_7923.field_41178.method_10221(s.method_7909()) + "|" + s.method_7964().getString();
    }

    // ── 内部 ──────────────────────────────────────────────────────────────────

    /** 调度一次快速出售：结果槽推回后自动转移到背包。 */
    private void scheduleQuickTrade() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        // Captures the sync id of the player's field_7512 handler at the moment of the
        // double-click, for onTick to compare against.
        pendingTradeSyncId = mc.field_1724.field_7512.field_7763;
        // Another double-click while one is pending resets the countdown to 6 rather than queueing
        // a second trade.
        pendingTradeTicks = 6;   // ≈ 300ms 等待上限
    }

    private static void playClick() {
        class_310.method_1551().method_1483()
            .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

    /**
     * May be null, and every caller checks for null before use.
     */
    private static ShopEnhanceConfig config() { return ConfigManager.INSTANCE.shopEnhance; }

    /** 仅当设置中的快速出售开关开启时双击才发包。 */
    private static boolean quickSellEnabled() {
        // Missing settings count as the toggle being off.
        return ConfigManager.INSTANCE.settings != null
            && ConfigManager.INSTANCE.settings.isEnabled(SettingsConfig.SHOP_QUICK_SELL_ID);
    }

    /** 左上角 5px 三角角标。 */
    private static void cornerAccent(class_332 ctx, int x, int y, int col) {
        // Row i spans 5−i pixels, so the rows run 5, 4, 3, 2, 1 wide and form a right triangle in
        // the corner.
        for (int i = 0; i < 5; i++) {
            ctx.method_25294(x, y + i, x + 5 - i, y + i + 1, col);
        }
    }

    /** 1px 边框。 */
    private static void border(class_332 ctx, int x1, int y1, int x2, int y2, int col) {
        // The four 1 px strips lie inside [x1,x2)×[y1,y2). Corner pixels are painted twice, which
        // doubles their blending when the colour is translucent.
        ctx.method_25294(x1, y1, x2, y1 + 1, col);
        ctx.method_25294(x1, y2 - 1, x2, y2, col);
        ctx.method_25294(x1, y1, x1 + 1, y2, col);
        ctx.method_25294(x2 - 1, y1, x2, y2, col);
    }
}
