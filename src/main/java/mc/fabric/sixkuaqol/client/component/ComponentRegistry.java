/*
 * Creates each component and hands it to ComponentManager in a fixed list order, with
 * ConfigManager first.
 */
package mc.fabric.sixkuaqol.client.component;

import mc.fabric.sixkuaqol.client.component.buff.BuffTracker;
import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.component.damage.DpsTracker;
import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.component.gif.GifLoader;
import mc.fabric.sixkuaqol.client.component.guidance.GuidanceMarkerStore;
import mc.fabric.sixkuaqol.client.component.item.ItemAnalyzer;
import mc.fabric.sixkuaqol.client.component.modelvfx.ModelVFXTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Component 注册表：将所有 Component 实例化并交给 ComponentManager 管理。
 */
@Environment(EnvType.CLIENT)
public final class ComponentRegistry {

    /**
     * Private constructor, because the class only offers the static registerAll.
     */
    private ComponentRegistry() {}

    public static void registerAll() {
        // ConfigManager is passed as its shared singleton, while every other component is created
        // fresh here. Calling registerAll twice would therefore pass the same ConfigManager again
        // but new instances of the rest.
        ComponentManager.register(ConfigManager.INSTANCE);
        ComponentManager.register(new DebugMode());
        ComponentManager.register(new GifLoader());
        ComponentManager.register(new BuffTracker());
        ComponentManager.register(new GuidanceMarkerStore());
        ComponentManager.register(new ModelVFXTracker());
        ComponentManager.register(new DpsTracker());
        ComponentManager.register(new ItemAnalyzer());
    }
}
