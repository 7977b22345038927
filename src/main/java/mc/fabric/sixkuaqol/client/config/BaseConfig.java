/*
 * Reads and writes one pretty-printed JSON file per subclass through a shared Gson, with each
 * subclass supplying its path, version and validation. load builds a default through the supplier,
 * tries to read the subclass's file, and discards the result when reading fails or the stored
 * version differs from getCurrentVersion. Whatever survives is validated, and a default that had
 * to be used is written back at once. save stamps the current version before writing, so every
 * file it writes matches what load expects.
 */
package mc.fabric.sixkuaqol.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置基类：每个子类对应一个 JSON 文件（Gson，带缩进），文件内记录版本号。
 */
@Environment(EnvType.CLIENT)
public abstract class BaseConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/Config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** 写入时的版本号；读到不同版本则整份换成默认值。 */
    @SerializedName("version")
    private int version;

    protected abstract int getCurrentVersion();

    protected abstract Path getPath();

    /** 修正读入后缺失或越界的值；每次加载都会调用。 */
    protected abstract void validate();

    /** 写成带缩进的 JSON，必要时建立上层目录。 */
    public void save() {
        // Stamped on every save, so a file written from an edited config still passes load's
        // version check.
        version = getCurrentVersion();
        Path path = getPath();
        try {
            Path dir = path.getParent();
            // getParent is null for a bare file name, and then no directory is created.
            if (dir != null) Files.createDirectories(dir);
            Files.writeString(path, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed write is only logged; the caller gets no error and the in-memory values
            // stay as they are.
            LOGGER.error("Failed to save config {}", path, e);
        }
    }

    /**
     * A missing or unreadable file, or one written by another version, is replaced by the
     * default from {@code defaults}, which is saved at once.
     */
    public static <T extends BaseConfig> T load(Class<T> type, Supplier<T> defaults) {
        // The default is built first because the path and expected version come from instance
        // methods.
        T fresh = defaults.get();
        Path path = fresh.getPath();
        T loaded = null;
        if (Files.exists(path)) {
            try {
                // Gson yields null for an empty file, which the null check below treats like a
                // missing file.
                loaded = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), type);
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Unreadable config {} ({}), using defaults", path, e.toString());
            }
        }
        if (loaded != null) {
            // The cast reaches the private field through T. A file without the field reads as 0.
            int stored = ((BaseConfig) loaded).version;
            // For example, a file saved at version 1 that is read by a class now returning 2 is
            // dropped here and replaced by defaults.
            if (stored != fresh.getCurrentVersion()) {
                LOGGER.info("Config {} has version {}, expected {}; using defaults",
                        path, stored, fresh.getCurrentVersion());
                loaded = null;
            }
        }
        T cfg = loaded != null ? loaded : fresh;
        // validate runs on both a read config and a default one.
        cfg.validate();
        // Only a default is written back; a file that was read successfully is not rewritten, even
        // when validate changed its values.
        if (loaded == null) cfg.save();
        return cfg;
    }
}
