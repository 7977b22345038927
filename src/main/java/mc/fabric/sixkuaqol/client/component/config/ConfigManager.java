/*
 * Holds one loaded object per configuration section in public fields of a single shared instance,
 * and fills them all when init runs as a component.
 */
package mc.fabric.sixkuaqol.client.component.config;

import mc.fabric.sixkuaqol.client.component.Component;
import mc.fabric.sixkuaqol.client.config.BuffPreviewConfig;
import mc.fabric.sixkuaqol.client.config.CustomCommandConfig;
import mc.fabric.sixkuaqol.client.config.DpsHudConfig;
import mc.fabric.sixkuaqol.client.config.EquipMarkConfig;
import mc.fabric.sixkuaqol.client.config.GifHudConfig;
import mc.fabric.sixkuaqol.client.config.SettingsConfig;
import mc.fabric.sixkuaqol.client.config.ShopEnhanceConfig;
import mc.fabric.sixkuaqol.client.config.SkillHudConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 配置管理器：持有各配置实例，在 init 时加载。
 */
@Environment(EnvType.CLIENT)
public final class ConfigManager implements Component {
    /**
     * This is the only instance, since the constructor is private; ComponentRegistry registers
     * this one.
     */
    public static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Every config field stays null until init runs, so readers must not use them before then. The
     * fields are public and can be reassigned from outside.
     */
    public SettingsConfig settings;
    public SkillHudConfig skillHud;
    public GifHudConfig gifHud;
    public BuffPreviewConfig buffPreview;
    public ShopEnhanceConfig shopEnhance;
    public DpsHudConfig dpsHud;
    public CustomCommandConfig customCommand;
    public EquipMarkConfig equipMark;

    private ConfigManager() {}

    @Override
    public String id() { return "config_manager"; }

    @Override
    public void init() {
        // Sections load one after another in this order. If any load throws, the fields after it
        // stay unassigned.
        settings = SettingsConfig.load();
        skillHud = SkillHudConfig.load();
        gifHud = GifHudConfig.load();
        buffPreview = BuffPreviewConfig.load();
        shopEnhance = ShopEnhanceConfig.load();
        dpsHud = DpsHudConfig.load();
        customCommand = CustomCommandConfig.load();
        equipMark = EquipMarkConfig.load();
    }
}
