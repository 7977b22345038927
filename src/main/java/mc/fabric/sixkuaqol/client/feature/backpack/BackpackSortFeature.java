/*
 * Adds two buttons beside a container screen whose title contains the trigger keyword: one starts
 * an organize run and one cycles the sort mode. Starting a run copies the gameplay chest slots
 * into an array, sorts them into a target layout, and simulates the shift-clicks needed to reach
 * that layout, using empty player slots as temporary buffers. The resulting click list is queued,
 * and onTick sends one click each time the tick interval is reached. While clicks are pending,
 * render draws an overlay and a stop button, and the mouse and key handlers swallow input. The run
 * is aborted if the open screen or its sync id changes.
 */
package mc.fabric.sixkuaqol.client.feature.backpack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import mc.fabric.sixkuaqol.client.component.item.ItemAnalysis;
import mc.fabric.sixkuaqol.client.component.item.ItemAnalyzer;
import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 隨身背包 整理＋排序。
 *
 * 先在客戶端記憶體把 target 模擬成 click 序列，再由 {@link #onTick()} 每隔固定 tick 送出一筆。
 * 玩家背包的空格當作 buffer（lowestFreePlayer）。
 */
@Environment(EnvType.CLIENT)
public class BackpackSortFeature implements Feature {
    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/BackpackSort");

    /**
     * The render, mouse and key handlers all check for this substring in the screen title; any
     * other screen gets no buttons and no blocked input.
     */
    public static final String TRIGGER_KEYWORD = "隨身背包";

    /**
     * Button sizes are shared by drawing, hitTest and stopBtnRect, so the drawn buttons and their
     * click areas stay the same size.
     */
    private static final int BTN_W = 50;
    private static final int BTN_H = 20;
    private static final int BTN_GAP = 4;
    private static final int STOP_W = 60;
    private static final int STOP_H = 20;

    /** 每幾個 client tick 送一筆 click。 */
    private static final int CLICK_INTERVAL_TICKS = 6;

    /**
     * Translucent ARGB fills: one dims the chest grid during a run, the other marks player slots
     * that serve as buffers.
     */
    private static final int OVERLAY_CHEST = 0x88111111;
    private static final int OVERLAY_LOCKED = 0x88FF2222;

    // ── 排程引擎資料結構 ──────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    public enum SortMode {
        /**
         * Declaration order is the order cycleSortMode steps through the modes.
         */
        DEFAULT("預設"), COUNT("數量"), LEVEL("等級");

        final String label;
        SortMode(String label) { this.label = label; }
    }

    /**
     * The mode also decides which stacks count as interchangeable in stackMatchesTarget, so it
     * must not change mid-run; the button that changes it cannot be clicked while clicks are
     * pending.
     */
    private SortMode currentMode = SortMode.DEFAULT;
    /**
     * The press actions do nothing; the buttons are only drawn, and presses are detected by
     * onMouseClick's own hit tests.
     */
    private final class_4185 organizeBtn = class_4185.method_46430(class_2561.method_43470("整理"), b -> {}).method_46437(BTN_W, BTN_H).method_46431();
    private final class_4185 sortBtn = class_4185.method_46430(class_2561.method_43470("排序"), b -> {}).method_46437(BTN_W, BTN_H).method_46431();
    private final class_4185 stopBtn = class_4185.method_46430(class_2561.method_43470("停止"), b -> {}).method_46437(STOP_W, STOP_H).method_46431();

    // ── 執行狀態 ──────────────────────────────────────────────────────────────────

    private final List<Integer> pendingClicks = new ArrayList<>();
    /**
     * Player inventory indices (0–35) that the plan uses as buffers; they are drawn red and
     * cleared on the last click or on abort.
     */
    private final Set<Integer> lockedPlayerSlots = new HashSet<>();
    /**
     * Sync id of the handler that was open when the run started, or -1 when idle; onTick compares
     * it before every click.
     */
    private int executingSyncId = -1;
    /**
     * Chest slot count including its last row, so player slot ps sits at handler index
     * activeTotalChest + ps.
     */
    private int activeTotalChest = 0;
    private int tickCounter = 0;

    /**
     * Keyed by object identity, so lookups hit only for the same stack instance; it is cleared at
     * the start of each organize.
     */
    private final Map<class_1799, SortInfo> sortInfoCache = new IdentityHashMap<>();

    private boolean enabled = true;

    @Override public String getId() { return "backpack_sort"; }
    @Override public void onEnable() { enabled = true; }
    /**
     * Disabling also drops any queued run.
     */
    @Override public void onDisable() { enabled = false; abortExecution(); }
    @Override public boolean isEnabled() { return enabled; }

    @Override
    public void registerEvents() {
        // Each container screen gets a key handler after init, so key presses can be swallowed
        // while a run is active.
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!(screen instanceof class_476)) return;
            ScreenKeyboardEvents.allowKeyPress(screen).register((s, key) -> onKeyPress(s, key));
        });
    }

    public void renderOnScreen(class_437 screen, class_332 ctx, int mouseX, int mouseY) {
        if (!enabled) return;
        if (!(screen instanceof class_476 cs)) return;
        if (!cs.method_25440().getString().contains(TRIGGER_KEYWORD)) return;

        boolean exec = !pendingClicks.isEmpty();

        int[] bg = bgOrigin(cs);
        int bgX = bg[0], bgY = bg[1];
        class_1707 handler = cs.method_17577();

        if (exec) {
            class_1735 s0 = handler.method_7611(0);
            // Worked example: 54 chest slots gives 5 gameplay rows, so the overlay is 162 (9×18)
            // by 90 pixels; the -1 offsets cover the slot border.
            int gameplayRows = activeTotalChest / 9 - 1;
            int cx = bgX + s0.field_7873 - 1;
            int cy = bgY + s0.field_7872 - 1;
            int cw = 162, ch = gameplayRows * 18;
            ctx.method_25294(cx, cy, cx + cw, cy + ch, OVERLAY_CHEST);
            ctx.method_27534(class_310.method_1551().field_1772, class_2561.method_43470("正在整理..."), cx + cw / 2, cy + ch / 2 - 16, 0xFFFFFF);
            int[] sr = stopBtnRect(cs);
            stopBtn.method_46421(sr[0]);
            stopBtn.method_46419(sr[1]);
            stopBtn.method_25394(ctx, mouseX, mouseY, 0);
        }

        if (exec && activeTotalChest > 0) {
            for (int ps : lockedPlayerSlots) {
                // For buffer slot 27 in a 54-slot chest this reads handler slot 81.
                class_1735 s = handler.method_7611(activeTotalChest + ps);
                ctx.method_25294(bgX + s.field_7873, bgY + s.field_7872, bgX + s.field_7873 + 16, bgY + s.field_7872 + 16, OVERLAY_LOCKED);
            }
        }

        int[] p = btnPos(cs);
        organizeBtn.method_46421(p[0]); organizeBtn.method_46419(p[1]);
        organizeBtn.method_25355(class_2561.method_43470(exec ? "整理中..." : "整理"));
        organizeBtn.method_25394(ctx, mouseX, mouseY, 0);
        sortBtn.method_46421(p[0]); sortBtn.method_46419(p[1] + BTN_H + BTN_GAP);
        sortBtn.method_25355(class_2561.method_43470("排序:" + currentMode.label));
        sortBtn.method_25394(ctx, mouseX, mouseY, 0);
    }

    /**
     * Returns false to consume the click. During a run every click is consumed, and a left click
     * inside the stop rectangle aborts the run.
     */
    public boolean onMouseClick(class_437 screen, class_11909 click) {
        if (!enabled) return true;
        if (!(screen instanceof class_476 cs)) return true;
        if (!cs.method_25440().getString().contains(TRIGGER_KEYWORD)) return true;

        if (!pendingClicks.isEmpty()) {
            if (click.method_74245() == 0 && hitTestRect(click.comp_4798(), click.comp_4799(), stopBtnRect(cs))) {
                abortExecution();
            }
            return false;
        }

        // Only the left button (0) can reach the buttons.
        if (click.method_74245() != 0) return true;
        double mx = click.comp_4798(), my = click.comp_4799();
        int[] p = btnPos(cs);
        if (hitTest(mx, my, p[0], p[1])) { startOrganize(cs); return false; }
        if (hitTest(mx, my, p[0], p[1] + BTN_H + BTN_GAP)) { cycleSortMode(); return false; }
        return true;
    }

    private void cycleSortMode() {
        SortMode[] modes = SortMode.values();
        // Wraps around: LEVEL has ordinal 2, (2+1)%3 = 0, so the next mode is DEFAULT.
        currentMode = modes[(currentMode.ordinal() + 1) % modes.length];
    }

    public boolean onKeyPress(class_437 screen, class_11908 key) {
        if (!enabled) return true;
        if (!(screen instanceof class_476 cs)) return true;
        if (!cs.method_25440().getString().contains(TRIGGER_KEYWORD)) return true;
        // Keys are swallowed during a run so none can change the inventory under the queued plan.
        if (!pendingClicks.isEmpty()) return false;
        return true;
    }

    @Override
    public void onTick() {
        if (!enabled || pendingClicks.isEmpty()) return;
        // With an interval of 6, the counter goes 1..6, the click fires on 6, and the counter
        // resets, giving one click every sixth tick.
        if (++tickCounter < CLICK_INTERVAL_TICKS) return;
        tickCounter = 0;

        class_310 mc = class_310.method_1551();
        if (!(mc.field_1755 instanceof class_476 cs)) { abortExecution(); return; }
        // A different sync id means a different container is open, so the remaining slot indices
        // would be meaningless there.
        if (cs.method_17577().field_7763 != executingSyncId) {
            abortExecution();
            return;
        }

        // Clicks are removed from the front, so they are sent in the order simulate produced them.
        int slot = pendingClicks.remove(0);
        // Each queued click is a shift-click, class_1713.field_7794, which the game takes with
        // button 0 or 1. The simulation assumes every click moves the whole stack across.
        mc.field_1761.method_2906(executingSyncId, slot, 1, class_1713.field_7794, mc.field_1724);

        // Only the red markers are cleared here; render already stops drawing the overlay because
        // the queue is empty.
        if (pendingClicks.isEmpty()) {
            lockedPlayerSlots.clear();
        }
    }

    // ── 排程生成 ──────────────────────────────────────────────────────────────────

    private void startOrganize(class_476 cs) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        sortInfoCache.clear();

        class_1707 handler = cs.method_17577();
        // Rows×9; the last chest row is excluded from sorting. Example: 6 rows gives 54 slots, and
        // only 0–44 are rearranged.
        int totalChest = handler.method_17388() * 9;
        int gameplayChest = totalChest - 9;

        List<class_1799> currentChest = new ArrayList<>();
        for (int i = 0; i < gameplayChest; i++) currentChest.add(handler.method_7611(i).method_7677().method_7972());

        int totalSlots = handler.field_7761.size();
        class_1799[] currentPlayer = new class_1799[36];
        boolean[] playerPresent = new boolean[36];
        for (int i = 0; i < 36; i++) {
            int si = totalChest + i;
            // Player slot i is handler index totalChest+i; if the handler is shorter, the slot is
            // treated as absent and empty and is never used as a buffer.
            if (si < totalSlots) { currentPlayer[i] = handler.method_7611(si).method_7677().method_7972(); playerPresent[i] = true; }
            else currentPlayer[i] = class_1799.field_8037;
        }

        int buffers = 0;
        for (int ps : serverPriorityOrder()) {
            if (playerPresent[ps] && currentPlayer[ps].method_7960()) buffers++;
        }
        // The plan needs at least two empty player slots: one to hold the displaced occupant and
        // one to stage the incoming stack.
        if (buffers < 2) {
            mc.field_1724.method_7353(class_2561.method_43470("[6kua] 背包空格不足（至少需要 2 格），無法整理"), false);
            return;
        }

        List<class_1799> nonEmpty = new ArrayList<>();
        for (class_1799 s : currentChest) if (!s.method_7960()) nonEmpty.add(s);
        nonEmpty.sort(comparatorFor(currentMode));
        // The target is the sorted non-empty stacks followed by empties up to gameplayChest.
        // Example: [A, empty, B] sorted as B before A gives [B, A, empty].
        List<class_1799> target = new ArrayList<>(nonEmpty);
        while (target.size() < gameplayChest) target.add(class_1799.field_8037);

        Set<Integer> lockedPlayer = new HashSet<>();
        // buffer 清單照 server 優先序（底排→一般欄），simulate 永遠用第一個空格
        List<Integer> bufferSlots = new ArrayList<>();
        for (int ps : serverPriorityOrder()) {
            if (playerPresent[ps] && currentPlayer[ps].method_7960()) bufferSlots.add(ps);
        }
        class_1799[] simPlayer = new class_1799[36];
        // The simulation does not use the real player contents. Only slots listed in bufferSlots,
        // which were empty, are used as buffers.
        Arrays.fill(simPlayer, class_1799.field_8037);
        List<Integer> clicks = simulate(currentChest, simPlayer, target, gameplayChest, totalChest, lockedPlayer, bufferSlots);
        if (clicks == null) {
            mc.field_1724.method_7353(class_2561.method_43470("[6kua] 整理模擬失敗，請重試"), false);
            return;
        }

        // State is committed only after a successful simulation, so a failure leaves the feature
        // idle.
        this.activeTotalChest = totalChest;
        this.executingSyncId = handler.field_7763;
        this.lockedPlayerSlots.clear();
        this.lockedPlayerSlots.addAll(lockedPlayer);
        this.pendingClicks.clear();
        this.pendingClicks.addAll(clicks);
    }

    /**
     * 客戶端模擬 inventory 狀態，產出點擊格位序列。
     *
     * 缺料時由尾端往前找同類物品，經 buffer 搬到目前格位。buffer 用 {@code lowestFreePlayer}
     * 永遠取第一個空格；buffer 用完時以 {@code flushBuffer} 存回箱子空格。
     */
    private List<Integer> simulate(List<class_1799> chest, class_1799[] player,
                                   List<class_1799> target, int gameplayChest,
                                   int totalChest, Set<Integer> lockedPlayer,
                                   List<Integer> buffers) {
        // Slots are settled in ascending order. Later searches start at slot+1, and flushes write
        // only from slot onward, so already placed slots are never disturbed.
        class_1799[] sim = chest.toArray(new class_1799[0]);
        class_1799[] simP = player.clone();
        List<Integer> clicks = new ArrayList<>();

        for (int slot = 0; slot < gameplayChest; slot++) {
            class_1799 required = target.get(slot);
            // Each pass either settles the slot with break, or flushes buffers and retries with
            // continue.
            while (!stackMatchesTarget(sim[slot], required)) {
                // A non-matching occupant is moved into the first free buffer; the click recorded
                // is the chest slot itself.
                if (!sim[slot].method_7960()) {
                    int buf = lowestFreePlayer(simP, buffers);
                    if (buf < 0) {
                        if (!flushBuffer(simP, sim, clicks, totalChest, gameplayChest, buffers, slot)) {
                            LOGGER.warn("[BackpackSort] simulate: 無法釋放 buffer，slot={}", slot);
                            return null;
                        }
                        continue;
                    }
                    simP[buf] = sim[slot]; sim[slot] = class_1799.field_8037;
                    lockedPlayer.add(buf);
                    clicks.add(slot);
                }

                // An empty target is met once the occupant is moved out.
                if (required.method_7960()) break;

                // A matching stack already held in a buffer costs one click, on its player-slot
                // index.
                int pSrc = findInPlayer(simP, required);
                if (pSrc >= 0) {
                    sim[slot] = simP[pSrc]; simP[pSrc] = class_1799.field_8037;
                    clicks.add(totalChest + pSrc);
                    break;
                }

                // Otherwise the last match in the chest is pulled in two clicks. Example: slot 0
                // needs a stack found at 44, giving clicks 44 and then totalChest+buf.
                int cSrc = findInChestFromTail(sim, required, slot + 1);
                if (cSrc < 0) {
                    LOGGER.warn("[BackpackSort] simulate: 找不到目標物品 slot={}", slot);
                    return null;
                }

                int buf = lowestFreePlayer(simP, buffers);
                if (buf < 0) {
                    if (!flushBuffer(simP, sim, clicks, totalChest, gameplayChest, buffers, slot)) {
                        LOGGER.warn("[BackpackSort] simulate: 無法釋放 buffer，slot={}", slot);
                        return null;
                    }
                    continue;
                }

                simP[buf] = sim[cSrc]; sim[cSrc] = class_1799.field_8037;
                lockedPlayer.add(buf); clicks.add(cSrc);

                sim[slot] = simP[buf]; simP[buf] = class_1799.field_8037;
                clicks.add(totalChest + buf);

                break;
            }
        }
        return clicks;
    }

    /** 將玩家所有非空 buffer 存回目前格位起第一個空 gameplay 格。 */
    private static boolean flushBuffer(class_1799[] simP, class_1799[] sim,
                                       List<Integer> clicks, int totalChest,
                                       int gameplayChest, List<Integer> buffers, int slot) {
        // Returns false if no buffer held a stack, or if no free chest slot exists at or after
        // slot; simulate treats either case as failure.
        boolean any = false;
        for (int ps : buffers) {
            if (simP[ps].method_7960()) continue;
            int freeSlot = lowestFreeChest(sim, slot, gameplayChest);
            if (freeSlot < 0) return false;
            sim[freeSlot] = simP[ps]; simP[ps] = class_1799.field_8037;
            clicks.add(totalChest + ps); any = true;
        }
        return any;
    }

    private static int lowestFreeChest(class_1799[] chest, int fromSlot, int gameplayChest) {
        // Math.max keeps a negative start from indexing below 0.
        for (int i = Math.max(0, fromSlot); i < gameplayChest; i++) {
            if (chest[i].method_7960()) return i;
        }
        return -1;
    }

    @Environment(EnvType.CLIENT)
    private record SortInfo(int catRank, String typeKey, int level, boolean stackable) {}

    private SortInfo sortInfo(class_1799 stack) {
        SortInfo cached = sortInfoCache.get(stack);
        if (cached != null) return cached;
        SortInfo info = computeSortInfo(stack);
        sortInfoCache.put(stack, info);
        return info;
    }

    private static SortInfo computeSortInfo(class_1799 stack) {
        Optional<ItemAnalysis> parsed = ItemAnalyzer.of(stack);
        if (parsed.isEmpty()) {
            // Stacks the analyzer cannot parse sort last, keyed by registry id, with level 0.
            return new SortInfo(RANK_OTHER, registryId(stack), 0, true);
        }
        ItemAnalysis a = parsed.get();
        int rank = switch (a.category()) {
            case EQUIPMENT -> RANK_EQUIPMENT;
            case WEAPON -> RANK_WEAPON;
            case MATERIAL -> RANK_MATERIAL;
            case UNKNOWN -> RANK_OTHER;
        };
        boolean nonStackable = a.category() == ItemAnalysis.Category.WEAPON || a.category() == ItemAnalysis.Category.EQUIPMENT;
        // Weapons and equipment are keyed by type, or an empty string when it is null; other
        // stacks are keyed by internalId, falling back to the registry id when it is empty.
        String key = nonStackable ? (a.type() != null ? a.type() : "") : (!a.internalId().isEmpty() ? a.internalId() : registryId(stack));
        int level = a.requiredLevel() != null ? a.requiredLevel() : 0;
        return new SortInfo(rank, key, level, !nonStackable);
    }

    /**
     * Lower ranks sort first: equipment, then weapon, then material, then other.
     */
    private static final int RANK_EQUIPMENT = 0, RANK_WEAPON = 1, RANK_MATERIAL = 2, RANK_OTHER = 3;

    private static String registryId(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    /**
     * DEFAULT orders by type, then higher level first, then larger count first. COUNT orders by
     * larger count, then type. LEVEL orders by higher level, then type. Example: two materials
     * with the same key and counts 64 and 10 put the 64 first.
     */
    private Comparator<class_1799> comparatorFor(SortMode mode) {
        return (a, b) -> {
            SortInfo ai = sortInfo(a), bi = sortInfo(b);
            return switch (mode) {
                case DEFAULT -> { int c = compareType(ai, bi); if (c != 0) yield c;
                    c = Integer.compare(bi.level(), ai.level()); if (c != 0) yield c;
                    yield Integer.compare(b.method_7947(), a.method_7947()); }
                case COUNT -> { int c = Integer.compare(b.method_7947(), a.method_7947()); if (c != 0) yield c;
                    yield compareType(ai, bi); }
                case LEVEL -> { int c = Integer.compare(bi.level(), ai.level()); if (c != 0) yield c;
                    yield compareType(ai, bi); }
            };
        };
    }

    private static int compareType(SortInfo ai, SortInfo bi) {
        // Ties on category are broken by comparing keys as strings.
        int c = Integer.compare(ai.catRank(), bi.catRank()); if (c != 0) return c;
        return ai.typeKey().compareTo(bi.typeKey());
    }

    // ── 工具方法 ──────────────────────────────────────────────────────────────────

    /** buffer 優先順序：玩家底排 → 一般欄。 */
    private static int[] serverPriorityOrder() {
        int[] order = new int[36];
        // Produces [27..35, 0..26]: order[0] is 27 and order[9] is 0.
        for (int i = 0; i < 9; i++) order[i] = 27 + i;
        for (int i = 0; i < 27; i++) order[9 + i] = i;
        return order;
    }

    private static int lowestFreePlayer(class_1799[] player, List<Integer> buffers) {
        // The first empty slot in list order, which startOrganize builds in priority order.
        for (int ps : buffers) if (player[ps].method_7960()) return ps;
        return -1;
    }

    private int findInPlayer(class_1799[] player, class_1799 want) {
        // All 36 slots are searched, but in the simulation only buffers ever hold stacks.
        for (int ps : serverPriorityOrder()) {
            if (stackMatchesTarget(player[ps], want)) return ps;
        }
        return -1;
    }

    private int findInChestFromTail(class_1799[] chest, class_1799 want, int fromSlot) {
        // The search runs down to fromSlot inclusive, so slots already settled are never taken.
        for (int i = chest.length - 1; i >= fromSlot; i--) {
            if (stackMatchesTarget(chest[i], want)) return i;
        }
        return -1;
    }

    private boolean stackMatchesTarget(class_1799 current, class_1799 target) {
        // Two empties match each other; an empty and a non-empty never do.
        if (current.method_7960() && target.method_7960()) return true;
        if (current.method_7960() || target.method_7960()) return false;
        return sharesSortBucket(current, target);
    }

    private boolean sharesSortBucket(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return false;
        // Stacks are in one bucket when the current comparator calls them equal. In COUNT mode two
        // same-type weapons of different levels therefore match.
        if (comparatorFor(currentMode).compare(a, b) != 0) return false;
        // Stackable items must also pass method_31577 and have equal counts.
        if (sortInfo(a).stackable()) return class_1799.method_31577(a, b) && a.method_7947() == b.method_7947();
        return true;
    }

    /**
     * Resets all run state and is harmless when already idle.
     */
    private void abortExecution() {
        pendingClicks.clear();
        lockedPlayerSlots.clear();
        executingSyncId = -1;
        activeTotalChest = 0;
        tickCounter = 0;
    }

    private static boolean hitTest(double mx, double my, int bx, int by) {
        // Half-open bounds: the right and bottom edges fall outside the button.
        return mx >= bx && mx < bx + BTN_W && my >= by && my < by + BTN_H;
    }

    private static boolean hitTestRect(double mx, double my, int[] rect) {
        return mx >= rect[0] && mx < rect[0] + rect[2] && my >= rect[1] && my < rect[1] + rect[3];
    }

    private static int[] bgOrigin(class_476 cs) {
        int rows = cs.method_17577().method_17388();
        int bgW = 176;
        // Background is 176 wide and rows×18+114 high. Example: 6 rows on a 480×270 screen gives a
        // height of 222 and an origin of (152, 24).
        int bgH = rows * 18 + 114;
        return new int[]{ (cs.field_22789 - bgW) / 2, (cs.field_22790 - bgH) / 2 };
    }

    private static int[] btnPos(class_476 cs) {
        int[] bg = bgOrigin(cs);
        // Buttons sit BTN_GAP to the right of the background and 3 pixels down; with origin x 152,
        // that is x 332.
        return new int[]{ bg[0] + 176 + BTN_GAP, bg[1] + 3 };
    }

    /**
     * Centers the stop button in the gameplay overlay, and serves both drawing and hit testing so
     * the two agree. With 5 gameplay rows: bx = cx+81-30 and by = cy+45-2.
     */
    private int[] stopBtnRect(class_476 cs) {
        int[] bg = bgOrigin(cs);
        class_1707 handler = cs.method_17577();
        class_1735 s0 = handler.method_7611(0);
        int gameplayRows = activeTotalChest / 9 - 1;
        int cx = bg[0] + s0.field_7873 - 1;
        int cy = bg[1] + s0.field_7872 - 1;
        int cw = 162, ch = gameplayRows * 18;
        int bx = cx + cw / 2 - STOP_W / 2;
        int by = cy + ch / 2 - 2;
        return new int[]{ bx, by, STOP_W, STOP_H };
    }
}
