/*
 * Drives the skill HUD and the GIF HUD from one switch. isEnabled combines whichever features are
 * present, and setEnabled pushes the same state into each present feature and then records it in
 * the settings.
 */
package mc.fabric.sixkuaqol.client.feature.hud;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 设置面板的「HUD 显示」总开关：同时控制技能 HUD 与 GIF HUD。
 * 切换结果记入设置（hud / skill_hud / gif_hud 三个键），由面板「完成」存档。
 */
@Environment(EnvType.CLIENT)
public final class HudToggleController {

    private HudToggleController() {}

    /** 两个 HUD 都开着才算开；缺少的 HUD 不影响结果。 */
    public static boolean isEnabled(SkillHudFeature skillHud, GifHudFeature gifHud) {
        // With both arguments null the result is true; with only the skill HUD present and off, it
        // is false.
        return (skillHud == null || skillHud.isEnabled()) && (gifHud == null || gifHud.isEnabled());
    }

    public static void setEnabled(SkillHudFeature skillHud, GifHudFeature gifHud, boolean enabled) {
        if (skillHud != null) { if (enabled) skillHud.onEnable(); else skillHud.onDisable(); }
        if (gifHud != null) { if (enabled) gifHud.onEnable(); else gifHud.onDisable(); }
        // This runs after both features are switched, so the recorded value matches their state
        // even when one of them is null.
        ConfigManager.INSTANCE.settings.setHudEnabled(enabled);
    }
}
