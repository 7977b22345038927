/*
 * Keeps a list of marked hash strings in sixkuaqol_equip_mark.json under the config directory,
 * loaded through BaseConfig.load. isMarked answers lookups, and toggle flips membership and calls
 * save after each change.
 */
package mc.fabric.sixkuaqol.client.config;

import com.google.gson.annotations.SerializedName;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * 装备文件标记缓存（JSON 结构）。
 * <p>
 * 以哈希字符串记录已标记的条目。
 */
@Environment(EnvType.CLIENT)
public class EquipMarkConfig extends BaseConfig {

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("sixkuaqol_equip_mark.json");

    private static final int CURRENT_VERSION = 1;

    @SerializedName("marked")
    public List<String> marked = new ArrayList<>();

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
        if (marked == null) {
            marked = new ArrayList<>();
        }
    }

    public static EquipMarkConfig load() {
        return BaseConfig.load(EquipMarkConfig.class, EquipMarkConfig::new);
    }

    /**
     * Null or empty hashes are never treated as marked; otherwise a linear contains search over
     * the list decides.
     */
    public boolean isMarked(String hash) {
        return hash != null && !hash.isEmpty() && marked.contains(hash);
    }

    /** 切换标记，返回切换后是否为已标记状态。 */
    public boolean toggle(String hash) {
        // Null or empty input changes nothing, skips saving and reports unmarked.
        if (hash == null || hash.isEmpty()) {
            return false;
        }
        boolean nowMarked;
        if (marked.contains(hash)) {
            marked.remove(hash);
            nowMarked = false;
        } else {
            marked.add(hash);
            nowMarked = true;
        }
        save();
        return nowMarked;
    }
}
