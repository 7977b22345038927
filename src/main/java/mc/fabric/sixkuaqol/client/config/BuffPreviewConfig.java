/*
 * Holds the buff preview settings file in the Fabric config directory at version 1. It has no
 * fields and an empty validate, so load only creates the file or checks its version.
 */
package mc.fabric.sixkuaqol.client.config;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Buff 预览 配置（目前没有字段，只保有文件与版本）。
 */
@Environment(EnvType.CLIENT)
public class BuffPreviewConfig extends BaseConfig {

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("sixkuaqol_buff_preview.json");

    /**
     * Raising this makes load discard any existing file and write a fresh default.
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

    public static BuffPreviewConfig load() {
        return BaseConfig.load(BuffPreviewConfig.class, BuffPreviewConfig::new);
    }
}
