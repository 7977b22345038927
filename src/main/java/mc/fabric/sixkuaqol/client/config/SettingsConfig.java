/*
 * Holds per-feature enable flags and a few option values in sixkuaqol_settings.json, loaded via
 * BaseConfig.load. Feature flags live in one map keyed by string ids; isEnabled applies per-id
 * defaults, and the skill and GIF HUD ids are routed to a combined HUD switch that setHudEnabled
 * keeps in step with the older per-HUD keys. validate recreates null members and resets
 * out-of-range volume and sound values.
 */
package mc.fabric.sixkuaqol.client.config;

import com.google.gson.annotations.SerializedName;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * 用户设置配置
 * 存储各功能的启用状态和个性化选项
 */
@Environment(EnvType.CLIENT)
public class SettingsConfig extends BaseConfig {
    public static final String HUD_ID = "hud";
    private static final String SKILL_HUD_ID = "skill_hud";
    private static final String GIF_HUD_ID = "gif_hud";
    public static final String FULL_GAMMA_ID = "full_gamma";
    public static final String SHOP_QUICK_SELL_ID = "shop_quick_sell";
    public static final String DPS_HUD_ID = "dps_hud";
    public static final String CUSTOM_COMMAND_ID = "custom_command";
    public static final String INVENTORY_SEARCH_ID = "inventory_search";

    /** @return 用户设置配置文件路径 */
    public static Path getConfigPath() {
        return CONFIG_PATH;
    }

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("sixkuaqol_settings.json");

    private static final int CURRENT_VERSION = 1;

    /**
     * 各功能是否启用。
     * 键为功能标识。
     */
    @SerializedName("featureEnabled")
    public Map<String, Boolean> featureEnabled = new HashMap<>();

    /** 模型特效透明化相关配置 */
    @SerializedName("modelVfx")
    public ModelVFXTransparencyConfig modelVfx = new ModelVFXTransparencyConfig();

    @SerializedName("monsterWarnSoundEnabled")
    public boolean monsterWarnSoundEnabled = false;

    @SerializedName("monsterWarnVolume")
    public float monsterWarnVolume = 0.25f;

    /** 接近怪物提示音样式（0-2） */
    @SerializedName("monsterWarnSound")
    public int monsterWarnSound = 1;

    @SerializedName("themeColor")
    public int themeColor = 0xFF548CFF;


    @Override
    protected int getCurrentVersion() {
        return CURRENT_VERSION;
    }

    @Override
    protected Path getPath() {
        return CONFIG_PATH;
    }

    @Override
    protected void validate() {
        if (featureEnabled == null) {
            featureEnabled = new HashMap<>();
        }
        if (modelVfx == null) {
            modelVfx = new ModelVFXTransparencyConfig();
        }
        modelVfx.validate();
        // Volume outside 0 to 4 falls back to the default 0.25; for example 5.0 becomes 0.25,
        // while 4.0 is kept.
        if (monsterWarnVolume < 0f || monsterWarnVolume > 4f) {
            monsterWarnVolume = 0.25f;
        }
        // Only styles 0, 1 and 2 are accepted; any other value, such as -1 or 3, resets to style
        // 1.
        if (monsterWarnSound < 0 || monsterWarnSound > 2) {
            monsterWarnSound = 1;
        }
    }

    /** 加载设置配置 */
    public static SettingsConfig load() {
        return BaseConfig.load(SettingsConfig.class, SettingsConfig::new);
    }

    /**
     * 检查某功能是否已启用
     */
    public boolean isEnabled(String featureId) {
        // These two ids ignore their own map entries and follow isHudEnabled instead.
        if (SKILL_HUD_ID.equals(featureId) || GIF_HUD_ID.equals(featureId)) {
            return isHudEnabled();
        }
        if (FULL_GAMMA_ID.equals(featureId) || SHOP_QUICK_SELL_ID.equals(featureId)
                || CUSTOM_COMMAND_ID.equals(featureId)) {
            // FULL_GAMMA, SHOP_QUICK_SELL, CUSTOM_COMMAND 默认关闭
            return featureEnabled.getOrDefault(featureId, false);
        }
        // 其他功能默认启用（除非明确设置为false）
        return featureEnabled.getOrDefault(featureId, true);
    }

    public boolean isHudEnabled() {
        // The combined hud key wins when present. Without it, the older keys are combined:
        // {skill_hud: false} alone gives false, because a missing key counts as true and both must
        // be true. An empty map gives true.
        if (featureEnabled.containsKey(HUD_ID)) {
            return featureEnabled.get(HUD_ID);
        }
        if (featureEnabled.containsKey(SKILL_HUD_ID) || featureEnabled.containsKey(GIF_HUD_ID)) {
            return featureEnabled.getOrDefault(SKILL_HUD_ID, true)
                    && featureEnabled.getOrDefault(GIF_HUD_ID, true);
        }
        return true;
    }

    /**
     * 设置某功能的启用状态
     */
    public void setEnabled(String featureId, boolean enabled) {
        featureEnabled.put(featureId, enabled);
    }

    public void setHudEnabled(boolean enabled) {
        // All three keys are written so that the combined key and both per-HUD keys agree.
        featureEnabled.put(HUD_ID, enabled);
        featureEnabled.put(SKILL_HUD_ID, enabled);
        featureEnabled.put(GIF_HUD_ID, enabled);
    }
}
