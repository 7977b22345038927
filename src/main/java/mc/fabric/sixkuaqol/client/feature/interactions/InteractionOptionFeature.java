package mc.fabric.sixkuaqol.client.feature.interactions;

import java.util.ArrayList;
import java.util.List;

import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.ModKeyBindings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * 快捷对话：收集 NPC 对话选项，按数字键 1-9 选取。
 *
 * <p>An option is a part of the latest dialogue that runs a command on click, in reading order; its
 * children belong to it. A message with such parts replaces the old options; one without leaves
 * them. While the options are fresh and no screen is open, key N sends option N's command to the
 * server, as CustomCommandFeature sends commands; the options are then used up.
 */
@Environment(EnvType.CLIENT)
public class InteractionOptionFeature implements Feature {

    /** 选项自收到起 30 秒（600 tick）内有效，之后数字键恢复平常用途。 */
    private static final int FRESH_TICKS = 600;

    /**
     * Index i holds the key for option i + 1. It defaults to digit key 1 + i, so index 0 is key 1.
     */
    private final class_304[] keys = new class_304[9];
    /**
     * Empty until the first dialogue arrives. It is always replaced as a whole list and never
     * changed in place.
     */
    private List<String> commands = List.of();
    private int freshTicks;
    private boolean enabled = true;

    @Override public String getId() { return "interaction_option"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    @Override
    public void registerEvents() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = KeyBindingHelper.registerKeyBinding(new class_304(
                    "key.sixkuaqol.interaction_option_" + (i + 1), class_3675.class_307.field_1668,
                    GLFW.GLFW_KEY_1 + i, ModKeyBindings.CATEGORY));
        }
    }

    public void onGameMessage(class_2561 message, boolean overlay) {
        // Action-bar lines are status text, never a dialogue.
        if (!overlay) collect(message);
    }

    public void onChatMessage(class_2561 message) {
        collect(message);
    }

    private void collect(class_2561 message) {
        if (!enabled) return;
        List<String> found = new ArrayList<>();
        addOptions(message, found);
        // A message with no command parts keeps the current options and their remaining time.
        if (found.isEmpty()) return;
        commands = found;
        freshTicks = FRESH_TICKS;
    }

    private static void addOptions(class_2561 part, List<String> out) {
        // The search is depth-first. A part that runs a command counts once and its children are
        // not searched, so nested clickable text adds no extra options.
        if (part.method_10866().method_10970() instanceof class_2558.class_10609 run) {
            String command = run.command();
            // One leading slash is dropped, e.g. "/talk 2" is stored as "talk 2".
            out.add(command.startsWith("/") ? command.substring(1) : command);
            return;
        }
        for (class_2561 child : part.method_10855()) addOptions(child, out);
    }

    @Override
    public void onTick() {
        // Every press is taken each tick, so one made while the options were stale or a screen was
        // open never fires later.
        int pressed = -1;
        for (int i = 0; i < keys.length; i++) {
            while (keys[i] != null && keys[i].method_1436()) pressed = i;
        }
        class_310 mc = class_310.method_1551();
        // A key past the end of the list is ignored, e.g. key 5 when there are three options.
        if (enabled && freshTicks > 0 && pressed >= 0 && pressed < commands.size()
                && mc.field_1755 == null && mc.method_1562() != null) {
            String command = commands.get(pressed);
            // The options are cleared before sending, so a second press cannot send the same
            // command again.
            commands = List.of();
            freshTicks = 0;
            mc.method_1562().method_45730(command);
        }
        // The countdown runs after the check, so options stay usable for 600 ticks after they
        // arrive.
        if (freshTicks > 0) freshTicks--;
    }
}
