/*
 * Wraps the skill item display opacity kept in the shared settings. The getter reads the stored
 * value directly, and the setter clamps the value before storing and saving it, so this feature
 * keeps no copy of its own. The enabled flag is separate and does not affect either accessor.
 */
package mc.fabric.sixkuaqol.client.feature.modelvfx;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 模型特效透明化：以设置中的 {@code modelVfx} 调整技能物品展示的不透明度。
 *
 * <p>不透明度存于 {@code settings.modelVfx.skillItemDisplayAlpha}，由设置面板的滑杆读写。
 */
@Environment(EnvType.CLIENT)
public class ModelVFXTransparencyFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "modelvfx_transparency"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** 不透明度 0..1。 */
    public float getSkillItemDisplayAlpha() {
        // Returns whatever is stored, without clamping, so a value put into the settings by other
        // code comes back unchanged.
        return ConfigManager.INSTANCE.settings.modelVfx.skillItemDisplayAlpha;
    }

    /**
     * For example, 1.3 is stored as 1.0, -0.2 as 0.0, and 0.4 as 0.4.
     */
    public void setSkillItemDisplayAlpha(float alpha) {
        // Clamped to [0, 1] and saved at once, like the other sliders of the panel.
        ConfigManager.INSTANCE.settings.modelVfx.skillItemDisplayAlpha = Math.max(0f, Math.min(1f, alpha));
        ConfigManager.INSTANCE.settings.save();
    }
}
