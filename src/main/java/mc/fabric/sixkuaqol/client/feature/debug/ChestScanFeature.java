/*
 * Adds a scan button to the left of chest screens while both this feature and DebugMode's
 * chest-scan flag are on. A left click inside the button logs every non-empty slot of the chest's
 * own rows. The screen hooks call renderOnScreen to place and draw the button each frame and
 * onMouseClick to test clicks. Both take the position from buttonPos, so what is drawn and what is
 * hit-tested always agree. A scan writes one log block and tells the player in chat how many slots
 * held items.
 */
package mc.fabric.sixkuaqol.client.feature.debug;

import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.mixin.client.accessor.HandledScreenAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 箱子扫描（开发者 debug）：DebugMode 的 {@code chest-scan} 开着时在任何箱子界面左侧加「掃描」按钮，
 * 点击后把箱子本身每个非空格（索引、注册 id、数量、名称、Lore、custom data）dump 到 log。
 */
@Environment(EnvType.CLIENT)
public class ChestScanFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/ChestScan");

    /**
     * Button size and the gap between the button and the screen background, in GUI pixels; the hit
     * test in onMouseClick uses the same width and height.
     */
    private static final int BTN_W = 40, BTN_H = 20, BTN_GAP = 4;

    /** 按钮自己的 onPress 不用；点击在 onMouseClick 里手动判定，与 EquipExportFeature 相同。 */
    private final class_4185 button = class_4185.method_46430(class_2561.method_43470("掃描"), b -> {}).method_46437(BTN_W, BTN_H).method_46431();

    private boolean enabled = true;

    @Override public String getId() { return "chest_scan"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /**
     * All three conditions are checked on every render and every click, so turning the debug flag
     * off hides the button and stops it from reacting at once.
     */
    private boolean active(class_437 screen) {
        return enabled && DebugMode.isEnabled(DebugMode.CHEST_SCAN) && screen instanceof class_476;
    }

    public void renderOnScreen(class_437 screen, class_332 context, int mouseX, int mouseY) {
        if (!active(screen)) return;
        // The position is recomputed each frame from the screen's current background origin rather
        // than cached.
        int[] pos = buttonPos(screen);
        button.method_46421(pos[0]);
        button.method_46419(pos[1]);
        // The button is drawn by hand rather than added to the screen's widgets, which is why its
        // clicks have to be caught in onMouseClick.
        button.method_25394(context, mouseX, mouseY, 0);
    }

    /** true = 未处理，点击继续往下传。 */
    public boolean onMouseClick(class_437 screen, class_11909 click) {
        // Only button 0 triggers a scan; any other mouse button, or a screen where the feature is
        // inactive, passes the click on.
        if (!active(screen) || click.method_74245() != 0) return true;
        int[] pos = buttonPos(screen);
        double mx = click.comp_4798(), my = click.comp_4799();
        // The bounds are half-open: with the background at x=100, the button starts at 100-40-4 =
        // 56, and clicks count for 56 <= mx < 96.
        if (mx >= pos[0] && mx < pos[0] + BTN_W && my >= pos[1] && my < pos[1] + BTN_H) {
            scan((class_476) screen);
            // Returning false marks the click as handled, so it is not passed on to the chest.
            return false;
        }
        return true;
    }

    private void scan(class_476 screen) {
        class_310 client = class_310.method_1551();
        // Plays the button's click sound by hand, because its own press handling is bypassed.
        button.method_25354(client.method_1483());
        class_1707 handler = screen.method_17577();
        // Only the chest's own rows; the player inventory below is left out.
        int total = handler.method_17388() * 9;
        StringBuilder log = new StringBuilder();
        // The header gives the screen title and the slot count; for example, a three-row chest
        // reports 27 slots.
        log.append("\n========== [ChestScan] \"").append(screen.method_25440().getString())
                .append("\" (").append(total).append(" slots) ==========\n");
        int count = 0;
        for (int i = 0; i < total; i++) {
            class_1799 stack = handler.method_7611(i).method_7677();
            // Empty slots are skipped and not counted, but the printed index is still the real
            // slot number.
            if (stack.method_7960()) continue;
            count++;
            log.append("  #").append(i).append(' ')
                    .append(class_7923.field_41178.method_10221(stack.method_7909()))
                    .append(" x").append(stack.method_7947())
                    .append("  \"").append(stack.method_7964().getString()).append("\"\n");
            // Lore and custom data are optional on a stack, so each is printed only when it is
            // present.
            class_9290 lore = stack.method_58694(class_9334.field_49632);
            if (lore != null) {
                for (class_2561 line : lore.comp_2400()) log.append("      lore : ").append(line.getString()).append('\n');
            }
            class_9279 data = stack.method_58694(class_9334.field_49628);
            if (data != null) log.append("      data : ").append(data.method_57461()).append('\n');
        }
        log.append("==========================================================\n");
        // Logged as one message so the whole block stays together in the log.
        LOGGER.info("{}", log);
        // With no player present, the chat hint is skipped but the log is still written.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("[6kua] chest-scan: " + count + " 格 — see logs"), false);
        }
    }

    /** 背景左上角左侧、与顶边下 3 px 对齐，避开右侧的其他按钮。 */
    private static int[] buttonPos(class_437 screen) {
        HandledScreenAccessor acc = (HandledScreenAccessor) screen;
        // x is the background's left edge minus the button width and the gap, so the button's
        // right edge sits 4 px left of the background; y is 3 px below the background's top.
        return new int[]{ acc.sixkuaqol_getX() - BTN_W - BTN_GAP, acc.sixkuaqol_getY() + 3 };
    }
}
