package mc.fabric.sixkuaqol.client.config;

import com.google.gson.annotations.SerializedName;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 模型特效透明化配置：作为 SettingsConfig 的 {@code modelVfx} 子对象存放，不单独成档。
 */
@Environment(EnvType.CLIENT)
public class ModelVFXTransparencyConfig {
    /**
     * Fully opaque. It is also the value validate falls back to.
     */
    private static final float DEFAULT_ALPHA = 1.0f;

    /** 技能物品展示实体的不透明度（0..1）。 */
    @SerializedName("skillItemDisplayAlpha")
    public float skillItemDisplayAlpha = DEFAULT_ALPHA;

    /** A value outside 0..1 (NaN included) goes back to the default rather than being clamped. */
    public void validate() {
        // The negated form catches NaN, because every comparison with NaN is false.
        if (!(skillItemDisplayAlpha >= 0f && skillItemDisplayAlpha <= 1f)) {
            skillItemDisplayAlpha = DEFAULT_ALPHA;
        }
    }
}
