/*
 * Stores the custom command rules, each mapping typed command text to the command actually sent
 * plus an enabled flag, as JSON in the Fabric config directory. load hands the class and
 * constructor to BaseConfig.load, while the overrides supply the file path, schema version and a
 * validate step that repairs null values so callers can read every rule without null checks.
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
 * 自定义命令的输入输出映射配置。
 */
@Environment(EnvType.CLIENT)
public class CustomCommandConfig extends BaseConfig {
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("sixkuaqol_custom_commands.json");

    private static final int CURRENT_VERSION = 1;

    /** 一条输入输出映射规则。 */
    @Environment(EnvType.CLIENT)
    public static class Rule {
        /** 输入的命令文本 */
        @SerializedName("input")
        public String input = "";

        /** 实际发送的命令文本 */
        @SerializedName("output")
        public String output = "";

        /** 是否启用此规则 */
        @SerializedName("enabled")
        public boolean enabled = true;

        /**
         * Gson can use this no-argument constructor, so a rule whose JSON lacks a key keeps the
         * defaults: empty strings and enabled true.
         */
        public Rule() {
        }

        public Rule(String input, String output) {
            this.input = input;
            this.output = output;
        }

        /**
         * Builds a separate Rule with the same three fields, so editing the copy leaves the
         * original untouched.
         */
        public Rule copy() {
            Rule r = new Rule(input, output);
            r.enabled = enabled;
            return r;
        }
    }

    @SerializedName("rules")
    public List<Rule> rules = new ArrayList<>();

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
        if (rules == null) {
            rules = new ArrayList<>();
        }
        // Null entries are dropped before the loop, which would otherwise throw on r.input.
        rules.removeIf(rule -> rule == null);
        for (Rule r : rules) {
            if (r.input == null) {
                r.input = "";
            }
            if (r.output == null) {
                r.output = "";
            }
        }
    }

    public static CustomCommandConfig load() {
        return BaseConfig.load(CustomCommandConfig.class, CustomCommandConfig::new);
    }
}
