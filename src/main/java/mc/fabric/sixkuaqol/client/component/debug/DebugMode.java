/*
 * Keeps a named set of debug switches, all off at start, and exposes them through static methods
 * that act on the last instance whose init ran. Before that, names() is empty, isEnabled and
 * isAnyEnabled return false, and toggle does nothing.
 */
package mc.fabric.sixkuaqol.client.component.debug;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import mc.fabric.sixkuaqol.client.component.Component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * 调试模式组件：管理各类调试子功能开关。
 * 子功能：箱子扫描、聊天消息拆解、模型参数读取、实体参数读取、攻击伤害读取、BOSS 栏读取、物品参数读取、物品语义分析。
 */
@Environment(EnvType.CLIENT)
public final class DebugMode implements Component {
    public static final String CHEST_SCAN = "chest-scan";
    public static final String TELLRAW = "tellraw";
    public static final String MODEL_PROBE = "model-probe";
    public static final String ENTITY_PROBE = "entity-probe";
    public static final String DAMAGE_READ = "damage-read";
    public static final String BOSSBAR_PROBE = "bossbar-probe";
    public static final String ITEM_PROBE = "item-probe";
    public static final String ITEM_ANALYZE = "item-analyze";

    /**
     * LinkedHashMap keeps insertion order, so names() lists the switches in the order the
     * constructor adds them. Every value is non-null, which lets isAnyEnabled unbox them without
     * error.
     */
    private final Map<String, Boolean> toggles = new LinkedHashMap<>();
    private static DebugMode instance;

    public DebugMode() {
        toggles.put(CHEST_SCAN, false);
        toggles.put(TELLRAW, false);
        toggles.put(MODEL_PROBE, false);
        toggles.put(ENTITY_PROBE, false);
        toggles.put(DAMAGE_READ, false);
        toggles.put(BOSSBAR_PROBE, false);
        toggles.put(ITEM_PROBE, false);
        toggles.put(ITEM_ANALYZE, false);
    }

    @Override
    public String id() { return "debug_mode"; }

    @Override
    public void init() {
        instance = this;
    }

    public static Set<String> names() {
        // Returns the live key view of the map rather than a copy, or an immutable empty set
        // before init.
        return instance == null ? Set.of() : instance.toggles.keySet();
    }

    /** 切换调试开关 */
    public static boolean toggle(String name) {
        // An unknown name and a missing instance both return false, the same result as switching a
        // name off.
        if (instance == null || !instance.toggles.containsKey(name)) return false;
        boolean now = !instance.toggles.get(name);
        instance.toggles.put(name, now);

        class_310 client = class_310.method_1551();
        // The status line is only sent when field_1724 is non-null; the toggle itself takes effect
        // either way. For example, toggling tellraw from off returns true and sends "[6kua] dev
        // tellraw: ON".
        if (client.field_1724 != null) {
            String state = now ? "\u00a7aON" : "\u00a7cOFF";
            client.field_1724.method_7353(class_2561.method_43470("[6kua] dev " + name + ": " + state), false);
        }
        return now;
    }

    /** 检查调试开关是否开启 */
    public static boolean isEnabled(String name) {
        // Boolean.TRUE.equals turns the null for an unknown name into false instead of throwing on
        // unboxing.
        return instance != null && Boolean.TRUE.equals(instance.toggles.get(name));
    }

    public static boolean isAnyEnabled() {
        if (instance == null) return false;
        for (boolean v : instance.toggles.values()) {
            if (v) return true;
        }
        return false;
    }
}
