/*
 * Lets the player mark individual items by the QPItem.hash stored in their custom data, and draws
 * a star over marked items in container screens. hashOf extracts the hash; onMarkClick toggles it
 * in the shared EquipMarkConfig and plays a click sound. isMarked answers single queries, and
 * drawStars scans the slots of the open handled screen on every call. Items without a hash cannot
 * be marked, because an empty hash is rejected before toggling.
 */
package mc.fabric.sixkuaqol.client.feature.equip;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.EquipMarkConfig;
import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * 裝備標記：依物品 {@code QPItem.hash} 在設定中切換標記，並在容器畫面中
 * 於已標記物品的格子右上角畫一顆星。
 */
@Environment(EnvType.CLIENT)
public class EquipMarkFeature implements Feature {

    private static final String STAR = "★";
    private static final int STAR_COLOR = 0xFFFFD24D;

    private boolean enabled = true;

    @Override public String getId() { return "equip_mark"; }
    @Override public void onEnable()  { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** Reads {@code QPItem.hash} from the custom data; empty when absent. */
    private static String hashOf(class_1799 stack) {
        if (stack == null || stack.method_7960()) return "";
        class_9279 cd = stack.method_58694(class_9334.field_49628);
        if (cd == null) return "";
        class_2487 qp = cd.method_57461()
                .method_10562("QPItem")
                .orElse(null);
        // A missing hash key falls back to "", which onMarkClick treats as unmarkable.
        return qp == null ? "" : qp.method_68564("hash", "");
    }

    /** True when the stack's hash is marked in the config. */
    public boolean isMarked(class_1799 stack) {
        if (!enabled) return false;
        EquipMarkConfig cfg = config();
        // With no config loaded, nothing counts as marked.
        return cfg != null && cfg.isMarked(hashOf(stack));
    }

    /** Toggles the mark and plays a click sound. Returns true if the click was consumed. */
    public boolean onMarkClick(class_1799 stack) {
        if (!enabled) return false;
        String hash = hashOf(stack);
        // Returns false so that the caller can still handle the click normally.
        if (hash.isEmpty()) return false;
        EquipMarkConfig cfg = config();
        if (cfg == null) return false;
        cfg.toggle(hash);
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(class_3417.field_15015, 1.0F));
        return true;
    }

    /** Draws a star on every slot of the open container whose item is marked. */
    public void drawStars(class_437 screen, class_332 ctx) {
        if (!enabled) return;
        if (!(screen instanceof class_465<?> hs)) return;

        EquipMarkConfig cfg = config();
        // Skips the slot scan entirely when nothing is marked.
        if (cfg == null || cfg.marked.isEmpty()) return;

        class_1703 handler = hs.method_17577();

        class_327 tr = class_310.method_1551().field_1772;

        for (class_1735 slot : handler.field_7761) {
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) continue;
            if (!cfg.isMarked(hashOf(stack))) continue;
            // x = slot x + 16 − star width puts the star's right edge on the 16-pixel item edge,
            // and y − 1 lifts it one pixel; e.g. a 9-pixel-wide star in a slot at x 8 is drawn at
            // x 15.
            int sw = tr.method_1727(STAR);
            // 星號貼齊格子右上角
            ctx.method_51433(tr, STAR, slot.field_7873 + 16 - sw, slot.field_7872 - 1,
                    STAR_COLOR, true);
        }
    }

    /**
     * Read on every call instead of cached, so it reflects the current ConfigManager state; it may
     * be null, and every caller checks for that.
     */
    private static EquipMarkConfig config() {
        return ConfigManager.INSTANCE.equipMark;
    }
}
