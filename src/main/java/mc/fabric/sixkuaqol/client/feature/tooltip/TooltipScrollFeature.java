package mc.fabric.sixkuaqol.client.feature.tooltip;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;

/**
 * Tooltip 捲動：超出画面的 Tooltip 可用滚轮上下捲动。
 *
 * <p>目前只有接口，捲动留待之后补上。
 */
@Environment(EnvType.CLIENT)
public class TooltipScrollFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "tooltip_scroll"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** 悬停槽位改变时调用（由 HandledScreenKeyMixin）。 */
    public static void notifySlot(class_1735 slot) {}
}
