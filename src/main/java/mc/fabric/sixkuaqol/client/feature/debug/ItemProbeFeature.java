/*
 * Debug probe that, when a forwarded key press arrives with item-probe debug mode on, logs the raw
 * state of a stack: its registry id and count, its display name, every data component, and the
 * whole stack encoded to NBT when a world is loaded. onProbeKey checks the feature flag, DebugMode
 * and for a non-empty stack, then dump builds one log message and shows a short note to the
 * player.
 */
package mc.fabric.sixkuaqol.client.feature.debug;

import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_6903;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 道具 Probe（開發者 debug）：按鍵把物品的 data component + NBT dump 到 log。
 *
 * <p>只在 DebugMode 的 {@code item-probe} 開著時動作；本身不註冊快捷鍵，由外部呼叫
 * {@link #onProbeKey(class_1799)} 轉發。
 */
@Environment(EnvType.CLIENT)
public class ItemProbeFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/ItemProbe");

    private boolean enabled = true;

    @Override
    public String getId() {
        return "item_probe";
    }

    @Override
    public void onEnable() {
        enabled = true;
    }

    @Override
    public void onDisable() {
        enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 若 DebugMode 的 {@code item-probe} 開著，dump {@code stack} 的 component + NBT。
     *
     * @return true = 已處理（消費按鍵）；false = 未處理
     */
    public boolean onProbeKey(class_1799 stack) {
        if (!enabled || !DebugMode.isEnabled(DebugMode.ITEM_PROBE)) {
            return false;
        }
        if (stack == null || stack.method_7960()) {
            return false;
        }
        dump(stack);
        return true;
    }

    private void dump(class_1799 stack) {
        class_310 client = class_310.method_1551();
        // The id comes from the item registry, so it is the namespaced id string used in the
        // header and in the player note.
        String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

        StringBuilder log = new StringBuilder();
        log.append("\n========== [ItemProbe] ").append(itemId).append(" x").append(stack.method_7947()).append(" ==========\n");
        log.append("  name      : \"").append(stack.method_7964().getString()).append("\"\n");

        // 1. 所有 data components
        stack.method_57353().forEach(entry ->
                log.append("  component : ").append(entry.comp_2443()).append(" = ").append(entry.comp_2444()).append('\n'));

        // 2. 整包 NBT（需要當前世界 registry）
        if (client.field_1687 != null) {
            // Encoding needs the current world's registries, which is why it sits under the world
            // null check. A failure is caught and written into the dump, so the component lines
            // are still logged.
            try {
                class_2520 nbt = class_1799.field_24671
                        .encodeStart(class_6903.method_46632(class_2509.field_11560, client.field_1687.method_30349()), stack)
                        .getOrThrow();
                log.append("  nbt       : ").append(nbt).append('\n');
            } catch (Exception e) {
                log.append("  nbt       : encode failed — ").append(e.getMessage()).append('\n');
            }
        }

        log.append("==========================================================\n");
        LOGGER.info("{}", log);

        // The note is sent only when a player exists; the log entry above has already been written
        // either way.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("[6kua] item-probe: " + itemId + " — see logs"), true);
        }
    }
}
