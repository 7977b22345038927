package mc.fabric.sixkuaqol.client.feature.skill;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * 流派匯出：在技能设置界面加「匯出流派碼」按钮。
 *
 * <p>目前只有接口，按钮留待之后补上。
 */
@Environment(EnvType.CLIENT)
public class SkillBuildExportFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "skill_build_export"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    public void renderOnScreen(class_437 screen, class_332 context, int mouseX, int mouseY) {}

    /** true = 未处理，点击继续往下传。 */
    public boolean onMouseClick(class_437 screen, class_11909 click) {
        return true;
    }
}
