package mc.fabric.sixkuaqol.client.feature.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 设置面板的「HUD 显示」总开关：同时控制技能 HUD 与 GIF HUD。
 *
 * <p>目前只有接口，切换与记录留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class HudToggleController {

    private HudToggleController() {}

    public static boolean isEnabled(SkillHudFeature skillHud, GifHudFeature gifHud) {
        return false;
    }

    public static void setEnabled(SkillHudFeature skillHud, GifHudFeature gifHud, boolean enabled) {}
}
