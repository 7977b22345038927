/*
 * Holds one on/off flag for the skill cooldown HUD under the id skill_hud. The flag starts true,
 * and only onEnable and onDisable change it; HudToggleController calls them together with the GIF
 * HUD's.
 */
package mc.fabric.sixkuaqol.client.feature.hud;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 技能冷却 HUD（与 GIF HUD 共用设置中的 "hud" 开关，见 HudToggleController）。
 */
@Environment(EnvType.CLIENT)
public class SkillHudFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "skill_hud"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
