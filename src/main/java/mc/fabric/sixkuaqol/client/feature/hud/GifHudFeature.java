/*
 * Holds one on/off flag for the GIF HUD under the id gif_hud. The flag starts true, and only
 * onEnable and onDisable change it; HudToggleController calls them together with the skill HUD's.
 */
package mc.fabric.sixkuaqol.client.feature.hud;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * GIF HUD（与技能 HUD 共用设置中的 "hud" 开关，见 HudToggleController）。
 */
@Environment(EnvType.CLIENT)
public class GifHudFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "gif_hud"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
