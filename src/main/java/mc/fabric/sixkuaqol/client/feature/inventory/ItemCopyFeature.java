/*
 * Holds only the item_copy switch, registered under that id. The flag starts true, and onEnable
 * and onDisable are the only code here that changes what isEnabled returns.
 */
package mc.fabric.sixkuaqol.client.feature.inventory;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 物品复制：Ctrl+C 复制 Tooltip 图片、Shift+C 复制文字。复制本身在 HandledScreenKeyMixin，这里只有开关。
 */
@Environment(EnvType.CLIENT)
public class ItemCopyFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "item_copy"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
