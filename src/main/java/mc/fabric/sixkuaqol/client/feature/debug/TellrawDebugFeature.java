/*
 * Logs the part tree of incoming game and chat messages while this feature and DebugMode's tellraw
 * flag are both on. Both public entry points pass the message to inspect with a label. inspect
 * writes a framed block built by describe's depth-first walk, then sends the player a hint with
 * the part count on the action bar.
 */
package mc.fabric.sixkuaqol.client.feature.debug;

import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 聊天消息拆解（开发者 debug）：DebugMode 的 {@code tellraw} 开着时把消息结构写进 log。
 *
 * <p>一行一个部分（自己的文字、颜色、粗体/底线、点击与悬停事件），子部分多缩进一层；
 * 原消息照常显示，只在快捷栏提示玩家去看 log。
 */
@Environment(EnvType.CLIENT)
public class TellrawDebugFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/Tellraw");

    private boolean enabled = true;

    @Override public String getId() { return "tellraw_debug"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    public void inspectGameMessage(class_2561 message, boolean overlay) {
        // Overlay game messages get their own label, so action-bar text can be told apart from
        // normal game messages in the log.
        inspect(message, overlay ? "game (overlay)" : "game");
    }

    public void inspectChatMessage(class_2561 message) {
        inspect(message, "chat");
    }

    private void inspect(class_2561 message, String kind) {
        // Checked first, so nothing is built or logged when either switch is off.
        if (!enabled || !DebugMode.isEnabled(DebugMode.TELLRAW)) return;
        StringBuilder log = new StringBuilder("\n========== [Tellraw] ").append(kind).append(" ==========\n");
        // Depth 1 indents the root by two spaces, and each child level adds two more.
        int parts = describe(log, message, 1);
        log.append("==========================================================\n");
        LOGGER.info("{}", log);

        class_310 client = class_310.method_1551();
        // The hint goes to the player directly, not through the message events, so it is never
        // inspected itself.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("[6kua] tellraw: " + kind + ", " + parts + " parts — see logs"), true);
        }
    }

    /** Appends one line for {@code part} and its children below it; returns how many parts that was. */
    private static int describe(StringBuilder log, class_2561 part, int depth) {
        class_2583 s = part.method_10866();
        // Only the part's own text is quoted, not its children's, so each piece of text appears
        // once in the tree.
        log.append("  ".repeat(depth)).append('"').append(part.method_27662().getString()).append('"');
        if (s.method_10973() != null) log.append(" color=").append(s.method_10973());
        if (s.method_10984()) log.append(" bold");
        if (s.method_10965()) log.append(" underlined");
        if (s.method_10970() != null) log.append(" click=").append(s.method_10970());
        // Only hover events of the kind that carries a text value are printed; other hover kinds
        // leave no hover entry.
        if (s.method_10969() instanceof class_2568.class_10613 h) {
            log.append(" hover=\"").append(h.value().getString()).append('"');
        }
        log.append('\n');
        int n = 1;
        // Counts add up recursively; for example, a root with two children, one of which has its
        // own child, returns 1 + 1 + 2 = 4.
        for (class_2561 child : part.method_10855()) n += describe(log, child, depth + 1);
        return n;
    }
}
