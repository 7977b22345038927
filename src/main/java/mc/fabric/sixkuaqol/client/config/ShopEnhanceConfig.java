/*
 * Stores the pinned trade keys in their own JSON file through BaseConfig. The list is kept in pin
 * order, and togglePin rewrites the file after every change.
 */
package mc.fabric.sixkuaqol.client.config;

import com.google.gson.annotations.SerializedName;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * 商店整合配置：钉选交易的键（见 ShopEnhanceFeature.keyOf），按钉选先后排列。
 */
@Environment(EnvType.CLIENT)
public class ShopEnhanceConfig extends BaseConfig {

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("sixkuaqol_shop_enhance.json");

    private static final int CURRENT_VERSION = 1;

    @SerializedName("pinned")
    public List<String> pinned = new ArrayList<>();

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
        // An explicit null in the file would otherwise leave the list null, which would break
        // isPinned and togglePin.
        if (pinned == null) {
            pinned = new ArrayList<>();
        }
        // Null entries are dropped, so lookups and removals only ever see strings.
        pinned.removeIf(Objects::isNull);
    }

    public static ShopEnhanceConfig load() {
        return BaseConfig.load(ShopEnhanceConfig.class, ShopEnhanceConfig::new);
    }

    public boolean isPinned(String key) {
        return pinned.contains(key);
    }

    /** 切换钉选并立即存档；新钉选排在最后。 */
    public void togglePin(String key) {
        // remove returns false when the key is not pinned, so a single call either unpins the
        // first equal entry or appends the key; for example [a, b] toggled with b gives [a], and
        // toggled with c gives [a, b, c].
        if (!pinned.remove(key)) pinned.add(key);
        save();
    }
}
