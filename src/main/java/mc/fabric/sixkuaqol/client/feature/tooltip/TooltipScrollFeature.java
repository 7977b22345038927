package mc.fabric.sixkuaqol.client.feature.tooltip;

import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.mixin.client.accessor.HandledScreenAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_1735;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;

/**
 * Tooltip 捲動：容器界面里比画面还高的 Tooltip 可用滚轮上下捲动。
 *
 * <p>位移由 tooltip mixin 在绘制时取用（{@link #offsetFor}）；换了悬停槽位就归零。
 */
@Environment(EnvType.CLIENT)
public class TooltipScrollFeature implements Feature {

    /** Tooltip 每行高度与上下内距，与游戏的文字 Tooltip 相同。 */
    private static final int LINE_H = 10;
    private static final int PADDING = 8;
    /** 滚轮一格移动三行。 */
    private static final int STEP = LINE_H * 3;

    /** 目前位移（≤ 0，向上为负）。 */
    private static int scroll = 0;
    /** 上一次绘制的 Tooltip 最多能往上移多少；0 = 没有过高的 Tooltip。 */
    private static int maxUp = 0;

    private boolean enabled = true;

    @Override public String getId() { return "tooltip_scroll"; }
    @Override public void onEnable() { enabled = true; }
    /**
     * Disabling also resets the offset, so re-enabling starts unscrolled.
     */
    @Override public void onDisable() { enabled = false; scroll = 0; }
    @Override public boolean isEnabled() { return enabled; }

    @Override
    public void registerEvents() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!(screen instanceof class_465<?>)) return;
            // A listener is added on each init of a container screen. It returns false, blocking
            // normal scrolling, only when the tooltip used the wheel.
            ScreenMouseEvents.allowMouseScroll(screen).register((s, mx, my, ha, va) -> !onScroll(s, mx, my, va));
        });
    }

    /** 悬停槽位改变时调用（由 HandledScreenKeyMixin）。 */
    public static void notifySlot(class_1735 slot) {
        // The slot argument is not read; any change of slot resets the offset.
        scroll = 0;
    }

    /**
     * 由 tooltip mixin 在绘制前调用：返回这次 Tooltip 要往下平移的量（0 = 不动）。
     * 只有功能开着、在容器界面、且 Tooltip 比画面高时才有位移，范围让底部能捲进画面。
     */
    public static int offsetFor(int y, int lineCount) {
        TooltipScrollFeature f = FeatureManager.get(TooltipScrollFeature.class);
        class_437 screen = class_310.method_1551().field_1755;
        int height = lineCount * LINE_H + PADDING;
        // Each draw that needs no scrolling clears maxUp, which hands the wheel back to the
        // screen.
        if (f == null || !f.enabled || !(screen instanceof class_465<?>) || height <= screen.field_22790) {
            maxUp = 0;
            return 0;
        }
        // For example, y = 20 with 30 lines gives height 308. On a 240-high screen maxUp is 88, so
        // the offset ranges from -88 to 0.
        maxUp = y + height - screen.field_22790;
        // Clamped again on every draw, because maxUp changes with the tooltip and the screen
        // height.
        scroll = Math.max(-maxUp, Math.min(0, scroll));
        return scroll;
    }

    /** true = 滚轮已用来捲动 Tooltip。 */
    private boolean onScroll(class_437 screen, double mouseX, double mouseY, double vertical) {
        if (!enabled || maxUp <= 0 || vertical == 0) return false;
        // Only while an item is under the cursor: maxUp belongs to the tooltip last drawn, which
        // may be stale once the cursor left the slots.
        class_1735 slot = ((HandledScreenAccessor) screen).sixkuaqol_getSlotAt(mouseX, mouseY);
        if (slot == null || !slot.method_7681()) return false;
        // Wheel down (negative) moves the tooltip up to reveal its lower lines.
        scroll = Math.max(-maxUp, Math.min(0, scroll + (int) Math.round(vertical * STEP)));
        return true;
    }
}
