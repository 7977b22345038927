package mc.fabric.sixkuaqol.client.feature.guidance;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 指引绘制：把 GuidanceMarkerStore 中的标记画成方框与光柱（目前只有开关）。
 */
@Environment(EnvType.CLIENT)
public class GuidanceFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "guidance"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
