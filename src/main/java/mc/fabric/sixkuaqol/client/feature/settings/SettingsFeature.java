/*
 * Registers the K key binding and the client command tree rooted at /6kua. Both the key and the
 * bare command feed one deferred request that passes a new ModernPanelScreen to method_1507. Key
 * polling and commands only set the shared static flag pendingSettings, and onTick consumes it
 * once per tick. registerEvents must run before the key can act, because openSettingsKey stays
 * null until then. The dev subtree holds the DebugMode toggles, a sidebar scoreboard dump to the
 * log and chat, a clickable link test, and whatever FeatureManager.buildDevCommands attaches.
 */
package mc.fabric.sixkuaqol.client.feature.settings;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.ModKeyBindings;
import mc.fabric.sixkuaqol.client.screen.ModernPanelScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_8646;
import net.minecraft.class_9013;
import net.minecraft.class_9015;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设置功能 — 管理 6kua 客端指令树 ({@code /6kua}) 与设置面板 (K 键)。
 *
 * <p>职责:
 * <ul>
 *   <li>注册并维护 {@code /6kua} 顶层命令 (打开设置面板)</li>
 *   <li>{@code /6kua dev} 子树 — 集中开发期所有调试指令
 *       <ul>
 *         <li>{@code /6kua dev <debug-mode>} — 调试模式开关</li>
 *         <li>{@code /6kua dev check-scoreboard} — 计分板结构诊断</li>
 *         <li>{@code /6kua dev test-preview <url>} — 在聊天中发送可点击的 URL 预览链接</li>
 *       </ul></li>
 *   <li>监听 K 键，在下一个 tick 打开设置屏</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class SettingsFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/Settings");
    /**
     * Static, so the static requestOpenSettings can set it without an instance. getAndSet(false)
     * in onTick tests and clears it in one step, so several requests made before one tick still
     * create a single screen.
     */
    private static final AtomicBoolean pendingSettings = new AtomicBoolean(false);

    private boolean enabled = true;
    private class_304 openSettingsKey;

    @Override public String getId() { return "settings"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** 请求下一个 tick 在主线程打开设置面板 (供 /6kua 指令使用)。 */
    public static void requestOpenSettings() {
        // Only records the request. The screen is created in the next onTick, not inside the
        // calling command handler.
        pendingSettings.set(true);
    }

    @Override
    public void registerEvents() {
        // The returned binding is kept so onTick can poll it. It is registered under the id
        // key.sixkuaqol.open_settings with GLFW_KEY_K as its default key, in
        // ModKeyBindings.CATEGORY.
        openSettingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.sixkuaqol.open_settings", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K,
            ModKeyBindings.CATEGORY));

        // The whole /6kua tree is rebuilt through buildRoot each time this registration event
        // fires.
        ClientCommandRegistrationCallback.EVENT.register(
            (dispatcher, registryAccess) -> dispatcher.register(buildRoot()));
    }

    @Override
    public void onTick() {
        // The null check covers ticks that run before registerEvents has stored the binding. A
        // press only raises the same flag that /6kua raises, so both take one path to the screen.
        if (openSettingsKey != null && openSettingsKey.method_1436()) {
            pendingSettings.set(true);
        }
        // The flag is cleared here even if the screen cannot be shown, so a request is never
        // retried on a later tick.
        if (pendingSettings.getAndSet(false)) {
            class_310.method_1551().method_1507(new ModernPanelScreen());
        }
    }

    // ─── 指令树 ────────────────────────────────────────────────────────────────

    /** 挂到 /6kua 根层的指令和模块注册指令。 */
    private LiteralArgumentBuilder<FabricClientCommandSource> buildRoot() {
        // A bare /6kua defers the panel through requestOpenSettings and returns 1, the Brigadier
        // success count.
        LiteralArgumentBuilder<FabricClientCommandSource> root =
            ClientCommandManager.literal("6kua").executes(ctx -> { requestOpenSettings(); return 1; });

        // /6kua dev — 开发指令子树
        LiteralArgumentBuilder<FabricClientCommandSource> dev = ClientCommandManager.literal("dev");
        // Adds one literal per name from DebugMode.names(). Each lambda captures its own loop
        // variable, so /6kua dev X toggles exactly X.
        for (String name : DebugMode.names()) {
            dev.then(ClientCommandManager.literal(name).executes(ctx -> { DebugMode.toggle(name); return 1; }));
        }
        dev.then(buildCheckScoreboard());
        dev.then(buildTestPreview());
        // The same dev builder is handed to FeatureManager, so commands from other features sit
        // beside the built-in ones under /6kua dev.
        FeatureManager.buildDevCommands(dev);
        root.then(dev);

        return root;
    }

    // ── /6kua dev check-scoreboard ────────────────────────────────────────────

    private LiteralArgumentBuilder<FabricClientCommandSource> buildCheckScoreboard() {
        return ClientCommandManager.literal("check-scoreboard").executes(ctx -> {
            class_310 mc = class_310.method_1551();
            // Returns 0 with only a chat notice and writes nothing to the log when the world or
            // player field is null.
            if (mc.field_1687 == null || mc.field_1724 == null) {
                ctx.getSource().sendFeedback(class_2561.method_43470("[6kua] No world loaded"));
                return 0;
            }
            class_269 sb = mc.field_1687.method_8428();
            LOGGER.info("=== check-scoreboard BEGIN ===");
            // Every objective is logged first, whether or not it occupies the sidebar slot.
            for (class_266 obj : sb.method_1151()) {
                LOGGER.info("  [obj] id=\"{}\" display=\"{}\"", obj.method_1113(), obj.method_1114().getString());
            }
            // When the class_8646.field_45157 slot is empty, the log still gets closing BEGIN/END
            // lines and the command counts as a success (1).
            class_266 sidebar = sb.method_1189(class_8646.field_45157);
            if (sidebar == null) {
                LOGGER.info("  [sidebar] (none)");
                LOGGER.info("=== check-scoreboard END ===");
                ctx.getSource().sendFeedback(class_2561.method_43470("[6kua] No sidebar objective active"));
                return 1;
            }
            LOGGER.info("  [sidebar] id=\"{}\" display=\"{}\"", sidebar.method_1113(), sidebar.method_1114().getString());
            int count = 0;
            // Walks every score holder and keeps only those that have a score in the sidebar
            // objective. count numbers the kept entries from 1, so chat lines read [1], [2], and
            // so on.
            for (class_9015 holder : sb.method_1178()) {
                class_9013 sc = sb.method_55430(holder, sidebar);
                if (sc == null) continue;
                count++;
                String holderName = holder.method_5820();
                int value = sc.method_55397();
                // display falls back to "(null)" when the score is not a class_267 or its
                // method_55407 text is null.
                String display = (sc instanceof class_267 ss && ss.method_55407() != null)
                    ? ss.method_55407().getString() : "(null)";
                class_268 team = sb.method_1164(holderName);
                // The team is looked up by holder name. A missing team or a null prefix or suffix
                // yields an empty string rather than "null".
                String prefix = (team != null && team.method_1144() != null) ? team.method_1144().getString() : "";
                String suffix = (team != null && team.method_1136() != null) ? team.method_1136().getString() : "";
                LOGGER.info("    [entry] holder=\"{}\" value={} display=\"{}\" prefix=\"{}\" suffix=\"{}\"",
                    holderName, value, display, prefix, suffix);
                // Each kept entry is also sent to the local player as one formatted line,
                // alongside the log line above.
                mc.field_1724.method_7353(
                    class_2561.method_43470(String.format(
                        "  \u00a77[%d]\u00a7r \u00a77val=%d\u00a7r  prefix=\u00a7e\"%s\"\u00a7r  suffix=\u00a7e\"%s\"\u00a7r  display=\u00a77\"%s\"\u00a7r",
                        count, value, prefix, suffix, display)), false);
            }
            // Uses String.formatted because SLF4J only fills {} placeholders and would leave %d as
            // literal text.
            LOGGER.info("  [total] %d entries".formatted(count));
            LOGGER.info("=== check-scoreboard END ===");
            mc.field_1724.method_7353(
                class_2561.method_43470("[6kua] Sidebar: \u00a7b" + sidebar.method_1114().getString()
                    + "\u00a7r  (" + count + " entries) \u2014 full detail in logs"), false);
            return 1;
        });
    }

    // ── /6kua dev test-preview <url> ──────────────────────────────────────────

    private LiteralArgumentBuilder<FabricClientCommandSource> buildTestPreview() {
        // greedyString takes the rest of the input, so a URL containing spaces still arrives as
        // one argument.
        return ClientCommandManager.literal("test-preview").then(ClientCommandManager.argument("url", StringArgumentType.greedyString())
            .executes(ctx -> {
                String url = StringArgumentType.getString(ctx, "url");
                try {
                    // URI.create throws on malformed syntax, and the catch below reports the
                    // exception message in chat. It does not require a scheme or an absolute URI.
                    URI uri = URI.create(url);
                    // Builds a plain prefix followed by a "[預覽]" segment whose style carries a
                    // class_2558.class_10608 click event holding the URI, colour
                    // class_124.field_1075, and method_30938(true).
                    class_2561 msg = class_2561.method_43470("[6kua 圖片測試] ")
                        .method_10852(class_2561.method_43470("[預覽]").method_27694(s ->
                            s.method_10958(new class_2558.class_10608(uri))
                             .method_10977(class_124.field_1075)
                             .method_30938(true)));
                    class_310.method_1551().field_1724.method_7353(msg, false);
                } catch (Exception e) {
                    ctx.getSource().sendFeedback(class_2561.method_43470("無效的 URL: " + e.getMessage()));
                }
                // Returns 1 whether or not the URL parsed.
                return 1;
            }));
    }
}
