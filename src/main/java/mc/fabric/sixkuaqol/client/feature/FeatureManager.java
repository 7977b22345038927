/*
 * Keeps features in a static list in registration order and forwards each lifecycle step to all of
 * them: applying saved toggles, registering events, per-tick calls and dev subcommands. get scans
 * the list for the first instance of a type, which lets static helpers elsewhere reach their
 * registered feature.
 */
package mc.fabric.sixkuaqol.client.feature;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.SettingsConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

/**
 * 功能管理器：按注册顺序保存所有 Feature，并统一分发开关、事件、tick 与调试指令。
 */
@Environment(EnvType.CLIENT)
public final class FeatureManager {
    private static final List<Feature> FEATURES = new ArrayList<>();

    private FeatureManager() {}

    public static void register(Feature feature) {
        FEATURES.add(feature);
    }

    /** 取得指定类型的功能；未注册时为 null。 */
    public static <T> T get(Class<T> type) {
        for (Feature f : FEATURES) {
            // The first match wins; if a class and its subclass are both registered, asking for
            // the parent type returns whichever was registered earlier.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Read-only view in registration order. */
    public static List<Feature> getAll() {
        return Collections.unmodifiableList(FEATURES);
    }

    /** 依设置文件逐一启用或停用。 */
    public static void applySavedToggles() {
        SettingsConfig settings = ConfigManager.INSTANCE.settings;
        // Without loaded settings every feature keeps the state it was built with.
        if (settings == null) return;
        for (Feature f : FEATURES) {
            // Each feature receives exactly one call, onEnable or onDisable, chosen by
            // settings.isEnabled for its id.
            if (settings.isEnabled(f.getId())) f.onEnable();
            else f.onDisable();
        }
    }

    public static void initEvents() {
        // Under Feature's contract this runs once, after applySavedToggles.
        for (Feature f : FEATURES) f.registerEvents();
    }

    public static void onTick() {
        for (Feature f : FEATURES) f.onTick();
    }

    /** 把 {@code /6kua dev} 节点交给每个功能追加子指令。 */
    public static void buildDevCommands(LiteralArgumentBuilder<FabricClientCommandSource> dev) {
        // Every feature adds to the same dev node, in registration order.
        for (Feature f : FEATURES) f.registerDevCommands(dev);
    }
}
