/*
 * Holds the skill HUD settings file in the Fabric config directory at version 1. With no fields
 * and an empty validate, loading only creates that file or checks its version.
 */
package mc.fabric.sixkuaqol.client.config;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * 技能 HUD 配置（目前没有字段，只保有文件与版本）。
 */
@Environment(EnvType.CLIENT)
public class SkillHudConfig extends BaseConfig {

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("sixkuaqol_skill_hud.json");

    /**
     * A file carrying any other version is thrown away, and a fresh default is written by load.
     */
    private static final int CURRENT_VERSION = 1;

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
    }

    public static SkillHudConfig load() {
        return BaseConfig.load(SkillHudConfig.class, SkillHudConfig::new);
    }
}
