package mc.fabric.sixkuaqol.client.component;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 组件管理器：按注册顺序保存所有 Component。
 */
@Environment(EnvType.CLIENT)
public final class ComponentManager {
    /**
     * Registration order is tick order. Nothing is removed, and registering the same component
     * twice runs its init and onTick twice.
     */
    private static final List<Component> COMPONENTS = new ArrayList<>();

    private ComponentManager() {}

    /**
     * init runs at once, so a component registered earlier (ConfigManager first) is ready for
     * every later one.
     */
    public static void register(Component component) {
        COMPONENTS.add(component);
        component.init();
    }

    /** 依注册顺序驱动每个组件。 */
    public static void onTick() {
        for (Component c : COMPONENTS) c.onTick();
    }
}
