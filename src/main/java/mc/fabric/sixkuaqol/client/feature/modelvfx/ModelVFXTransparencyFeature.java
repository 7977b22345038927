package mc.fabric.sixkuaqol.client.feature.modelvfx;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 模型特效透明化：以设置中的 {@code modelVfx} 调整技能物品展示的不透明度。
 *
 * <p>目前只有开关与滑杆接口，读写设置留待之后补上。
 */
@Environment(EnvType.CLIENT)
public class ModelVFXTransparencyFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "modelvfx_transparency"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** 不透明度 0..1；目前固定为不透明。 */
    public float getSkillItemDisplayAlpha() {
        return 1.0f;
    }

    public void setSkillItemDisplayAlpha(float alpha) {}
}
