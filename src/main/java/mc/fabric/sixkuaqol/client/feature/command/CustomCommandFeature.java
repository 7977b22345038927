/*
 * Turns user-configured rewrite rules into client-side command aliases. While enabled, each usable
 * rule's input template becomes a literal and argument chain in the client dispatcher. Running
 * that chain rewrites the typed line through the first matching rule and sends the result. Tab
 * completion on parameter nodes builds the matching prefix of the rule's output and asks the
 * server's command tree for suggestions. onEnable, onDisable and requestRefresh rebuild the whole
 * client tree with a fresh dispatcher. Once registerEvents has hooked the callback, that rebuild
 * fires the registration callback, so refreshAliases runs again against the new tree.
 */
package mc.fabric.sixkuaqol.client.feature.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.config.CustomCommandConfig;
import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.class_2641;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_637;
import net.minecraft.class_7157;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义命令规则引擎（客户端）。
 *
 * <p>执行命令 ({@link #rewrite}) 前，按顺序从上到下匹配规则列表，把自定义输入映射为输出。
 * 支持 {@code {name}} 形式的参数占位符互相映射（如 {@code /a {b} → /b {b}}）。
 */
@Environment(EnvType.CLIENT)
public class CustomCommandFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/CustomCommand");

    /** 命令重写深度上限；超过则丢弃，防止规则自循环（A→B→A）。 */
    private static final int MAX_DEPTH = 16;

    /**
     * Starts false, so until onEnable runs no aliases are registered and rewrite passes commands
     * through unchanged.
     */
    private boolean enabled = false;

    /** 客户端命令树，由 {@code ClientCommandRegistrationCallback} 填充。 */
    private CommandDispatcher<FabricClientCommandSource> dispatcher;

    /** 已注册输入模板的去重集合。 */
    private final Set<String> registeredInputs = new HashSet<>();

    /**
     * Counts exec calls currently on the stack; it is restored in a finally block, so it falls
     * back even if sending throws.
     */
    private int execDepth = 0;

    @Override
    public String getId() {
        return "custom_command";
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onEnable() {
        enabled = true;
        // 立刻重建本地命令树，使规则别名立即注册。
        rebuildClientCommands();
    }

    @Override
    public void onDisable() {
        enabled = false;
        // 重建命令树，移除此前注册的规则别名。
        rebuildClientCommands();
    }

    @Override
    public void registerEvents() {
        // Every tree build hands over a new dispatcher, so the old aliases are gone with the
        // discarded tree; clearing the set lets them all be registered again.
        ClientCommandRegistrationCallback.EVENT.register((d, access) -> {
            this.dispatcher = d;
            this.registeredInputs.clear();
            refreshAliases();
        });
    }

    /**
     * 把当前规则列表中已启用规则的输入模板注册为客户端命令别名。
     * 未启用 / dispatcher 尚空时直接返回。
     */
    public void refreshAliases() {
        if (!enabled) return;
        if (dispatcher == null) return;

        CustomCommandConfig cfg = ConfigManager.INSTANCE.customCommand;
        if (cfg == null || cfg.rules == null) return;

        for (CustomCommandConfig.Rule rule : cfg.rules) {
            if (rule == null || !rule.enabled) continue;
            if (rule.input == null || rule.input.isBlank()) continue;
            // rewrite skips a rule without output, so its alias would only re-enter itself.
            if (rule.output == null || rule.output.isBlank()) continue;
            // Deduplication uses the trimmed input, so when two rules share an input only the
            // earlier one in list order is registered; rewrite also stops at the first match.
            String name = rule.input.trim();
            if (registeredInputs.contains(name)) continue;
            // 逐条防炸：单条规则无法建成命令树时跳过，不波及其它规则。
            if (!registerRule(rule)) continue;
            // Only rules that were actually built are recorded, so a failed rule is tried again on
            // the next rebuild.
            registeredInputs.add(name);
        }
    }

    /**
     * 外部触发重建命令树。
     */
    public static void requestRefresh() {
        // Does nothing when FeatureManager holds no instance of this feature.
        CustomCommandFeature self = FeatureManager.get(CustomCommandFeature.class);
        if (self == null) return;
        self.rebuildClientCommands();
    }

    /**
     * 用一个新的 {@link CommandDispatcher} 重建客户端命令树：重新触发注册回调，
     * 再重新应用最近一次收到的 Commands 包。
     */
    private void rebuildClientCommands() {
        class_310 mc = class_310.method_1551();
        class_634 conn = mc.method_1562();
        // Without a connection the rebuild is skipped and the current tree stays in place.
        if (conn == null) return;
        try {
            var fresh = new CommandDispatcher<FabricClientCommandSource>();
            // The new dispatcher is made active before the callback fires, so listeners, including
            // this feature's, register into it.
            ClientCommandInternals.setActiveDispatcher(fresh);
            ClientCommandRegistrationCallback.EVENT.invoker()
                    .register(fresh, class_7157.method_46722(conn.method_29091(), conn.method_45735()));
            ClientCommandInternals.finalizeInit();
            class_2641 packet =
                    ((ClientCommandInternals.LastReceivedCommandsPacketAccessor) conn)
                            .fabric_api$getLastReceivedCommandsPacket();
            if (packet != null) {
                // The last commands packet is handled again only when one was received, so the
                // connection processes it with the replaced client tree in place.
                conn.method_11145(packet);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed; the dispatcher state reached before the error is
            // left as it is.
            LOGGER.warn("[CustomCommand] failed to rebuild client commands", e);
        }
    }

    /**
     * 将一条规则的输入模板注册为本地命令别名。首段当命令根字面量（纯参数开头跳过），
     * 余下各段依次串联为子节点，末段可执行；参数节点挂 suggester 转发服务器补全。
     *
     * @return 仅当真正注册进 dispatcher 才返回 true
     */
    private boolean registerRule(CustomCommandConfig.Rule rule) {
        String[] toks = splitTokens(rule.input);
        // An input that starts with a parameter, such as '{x} go', has no literal to root on and
        // is rejected.
        if (toks.length == 0 || isParam(toks[0])) return false;

        try {
            ArgumentBuilder<FabricClientCommandSource, ?> node = null;
            // Nodes are built from the last token backward so each one can attach the tail already
            // built, and only the last one executes. For 'home {name}', this gives literal home
            // then argument name, and typing 'home' alone has no handler.
            for (int i = toks.length - 1; i >= 1; i--) {
                ArgumentBuilder<FabricClientCommandSource, ?> arg = makeBuilder(toks[i], rule);
                if (node == null) {
                    arg.executes(ctx -> exec(ctx.getInput()));
                } else {
                    arg.then(node);
                }
                node = arg;
            }

            LiteralArgumentBuilder<FabricClientCommandSource> root = ClientCommandManager.literal(toks[0]);
            // A one-token input such as 'spawn' has no child nodes, so the root literal itself
            // executes.
            if (node == null) root.executes(ctx -> exec(ctx.getInput()));
            else root.then(node);
            dispatcher.register(root);
            return true;
        } catch (Exception e) {
            // Any builder or registration error counts the rule as not registered.
            return false;
        }
    }

    /** 参数令牌建成带补全的 argument 节点（贪婪参数吃掉剩余文本），其余建成字面量节点。 */
    private ArgumentBuilder<FabricClientCommandSource, ?> makeBuilder(String token, CustomCommandConfig.Rule rule) {
        if (isParam(token)) {
            String name = paramName(token);
            RequiredArgumentBuilder<FabricClientCommandSource, String> arg = ClientCommandManager.argument(name,
                    isGreedyParam(token) ? StringArgumentType.greedyString() : StringArgumentType.word());
            // Each parameter node captures its own rule and name, so completions are computed
            // against that rule's output template.
            arg.suggests((ctx, b) -> forwardSuggestions(b, rule, name));
            return arg;
        }
        return ClientCommandManager.literal(token);
    }

    private CompletableFuture<Suggestions> forwardSuggestions(SuggestionsBuilder builder, CustomCommandConfig.Rule rule, String currentName) {
        try {
            class_310 mc = class_310.method_1551();
            class_634 conn = mc.method_1562();
            if (conn == null) return builder.buildFuture();
            CommandDispatcher<class_637> serverDisp = conn.method_2886();
            class_637 src = conn.method_2875();

            // 从玩家输入中提取已填值（按去掉 * 后的参数名对齐）
            String[] inTokens = splitTokens(rule.input);
            // getInput() is the whole typed line, so its tokens line up by position with the input
            // template's tokens.
            String[] uTokens = splitTokens(builder.getInput());
            Map<String, String> values = new HashMap<>();
            // Example: template 'm {p} {text*}' and typed 'm Steve hello wor' give p='Steve' and
            // text='hello wor'. A non-greedy parameter past the typed tokens gets an empty string.
            for (int i = 0; i < inTokens.length; i++) {
                String t = inTokens[i];
                if (isParam(t)) {
                    String name = paramName(t);
                    if (isGreedyParam(t)) {
                        StringBuilder rest = new StringBuilder();
                        for (int j = i; j < uTokens.length; j++) {
                            if (j > i) rest.append(' ');
                            rest.append(uTokens[j]);
                        }
                        values.put(name, rest.toString());
                    } else {
                        values.put(name, i < uTokens.length ? uTokens[i] : "");
                    }
                }
            }
            // 当前参数用 builder 剩余文本
            values.put(currentName, builder.getRemaining());

            // 用 output 模板组装服务器命令；遇到当前参数即止
            String[] outTokens = splitTokens(rule.output);
            StringBuilder sb = new StringBuilder();
            boolean reachedCurrent = false;
            // Example: output 'tell {p} {text}' while completing p builds 'tell Ste' and stops.
            // Later output tokens are dropped, so the built command ends with the value being
            // completed.
            for (String t : outTokens) {
                if (sb.length() > 0) sb.append(' ');
                if (isParam(t)) {
                    String name = paramName(t);
                    sb.append(values.getOrDefault(name, ""));
                    if (name.equals(currentName)) { reachedCurrent = true; break; }
                } else {
                    sb.append(t);
                }
            }
            // If the output never uses the current parameter, no server command can be built for
            // it, so no suggestions are offered.
            if (!reachedCurrent) return builder.buildFuture();

            String outCmd = sb.toString();
            // Strips a leading slash so the text lines up with the server dispatcher's literals,
            // which are parsed without it.
            if (outCmd.startsWith("/")) outCmd = outCmd.substring(1);

            boolean debug = DebugMode.isAnyEnabled();
            if (debug) LOGGER.info("[CustomCommand] suggest: input='{}' param='{}' -> outCmd='{}'", builder.getInput(), currentName, outCmd);

            // Parses the built command against the server tree and passes the resulting context to
            // the source's completion call. Each returned suggestion is copied into this node's
            // builder, keeping its tooltip when present.
            var parse = serverDisp.parse(outCmd, src);
            var ctx = parse.getContext().build(outCmd);

            return src.method_9261(ctx).thenApply(sugs -> {
                if (debug) LOGGER.info("[CustomCommand] server returned {} suggestion(s)", sugs.getList().size());
                for (Suggestion s : sugs.getList()) {
                    if (s.getTooltip() != null) {
                        builder.suggest(s.getText(), s.getTooltip());
                    } else {
                        builder.suggest(s.getText());
                    }
                }
                return builder.build();
            });
        } catch (Exception e) {
            // Any exception falls through to an empty suggestion set instead of breaking
            // completion.
            LOGGER.warn("[CustomCommand] suggestion forwarding failed", e);
        }
        return builder.buildFuture();
    }

    /** 别名命令节点的执行回调：经 {@link #rewrite} 改写后发送给服务器。 */
    private int exec(String fullInput) {
        class_310 mc = class_310.method_1551();
        // Returns 0, Brigadier's failure result, when there is no connection.
        if (mc.method_1562() == null) return 0;
        // Once MAX_DEPTH nested calls are reached, the command is dropped without sending and
        // reports 0.
        if (execDepth >= MAX_DEPTH) {
            return 0;
        }
        execDepth++;
        try {
            mc.method_1562().method_45730(rewrite(fullInput));
        } finally {
            execDepth--;
        }
        return 1;
    }

    /**
     * 若 {@code command}（不含前导 {@code /}）命中任一已启用规则，返回第一条命中规则替换后的
     * 输出命令；未命中或替换结果为空则原样返回。
     */
    private String rewrite(String command) {
        // When disabled or given nothing, the input is returned untouched.
        if (!enabled || command == null || command.isEmpty()) return command;
        CustomCommandConfig cfg = ConfigManager.INSTANCE.customCommand;
        if (cfg == null || cfg.rules == null) return command;

        String[] actual = splitTokens(command);
        if (actual.length == 0) return command;

        // Rules are tried in list order and the first match wins, even if a later rule would also
        // match.
        for (CustomCommandConfig.Rule rule : cfg.rules) {
            if (rule == null || !rule.enabled) continue;
            if (rule.input == null || rule.input.isBlank()) continue;
            if (rule.output == null || rule.output.isBlank()) continue;

            Map<String, String> captures = match(rule.input, actual);
            if (captures == null) continue;

            String newCommand = substitute(rule.output, captures);
            // Trimming and slash-stripping turn an output of just '/' into an empty string, and
            // then the original command is kept instead of sending nothing.
            newCommand = newCommand.trim();
            if (newCommand.startsWith("/")) newCommand = newCommand.substring(1);
            if (newCommand.isEmpty()) return command;
            return newCommand;
        }
        return command;
    }

    /**
     * 尝试将实际令牌匹配到输入模板上。
     * 模板中的 {@code {xxx}} 捕获任意单个令牌；末段 {@code {xxx*}} 贪婪吃掉所有剩余令牌。
     * 任意不匹配返回 null。
     */
    private static Map<String, String> match(String template, String[] actual) {
        String[] pat = splitTokens(template);
        if (pat.length == 0) return null;

        Map<String, String> caps = new HashMap<>();

        // Example: template 'give {p} {item*}' against 'give Steve diamond 64' captures p='Steve'
        // and item='diamond 64'.
        for (int i = 0; i < pat.length; i++) {
            String p = pat[i];
            if (isParam(p)) {
                String name = paramName(p);
                if (isGreedyParam(p)) {
                    // A greedy parameter only matches as the last template token; placed anywhere
                    // else, the rule never matches.
                    if (i != pat.length - 1) return null;
                    // The greedy parameter must take at least one token, so 'give Steve' fails
                    // against that template.
                    if (i >= actual.length) return null;
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < actual.length; j++) {
                        if (j > i) rest.append(' ');
                        rest.append(actual[j]);
                    }
                    caps.put(name, rest.toString());
                    return caps;
                }
                if (i >= actual.length) return null;
                caps.put(name, actual[i]);
            } else {
                // Literal tokens are compared with equals, so case and spelling must be exact.
                if (i >= actual.length || !p.equals(actual[i])) return null;
            }
        }
        // Without a greedy tail, extra typed tokens fail the match; for example, 'home a' does not
        // match template 'home'.
        if (actual.length != pat.length) return null;
        return caps;
    }

    private static String substitute(String output, Map<String, String> caps) {
        String result = output;
        for (Map.Entry<String, String> e : caps.entrySet()) {
            // The greedy form is replaced before the plain one, so both spellings of a name
            // receive the value. Output placeholders with no capture are left as literal text.
            result = result.replace("{" + e.getKey() + "*}", e.getValue());
            result = result.replace("{" + e.getKey() + "}", e.getValue());
        }
        return result;
    }

    /**
     * Splits on runs of whitespace after trimming; blank input gives an empty array instead of one
     * empty token.
     */
    private static String[] splitTokens(String s) {
        String trimmed = s.trim();
        if (trimmed.isEmpty()) return new String[0];
        return trimmed.split("\\s+");
    }

    private static boolean isParam(String token) {
        // Requires at least one character between the braces, so '{}' counts as a literal.
        return token.length() >= 3 && token.startsWith("{") && token.endsWith("}");
    }

    /**
     * 检查令牌是否为贪婪参数（{@code *} 在 {@code }} 前，表示吃掉后续所有令牌）。
     */
    private static boolean isGreedyParam(String token) {
        return isParam(token) && token.endsWith("*}");
    }

    /**
     * 提取参数名：{@code {xxx}} → {@code xxx}；{@code {xxx*}} → {@code xxx}
     */
    private static String paramName(String token) {
        // Example: '{rest*}' gives inner 'rest*', which becomes 'rest'; '{*}' yields an empty
        // name.
        String inner = token.substring(1, token.length() - 1);
        if (inner.endsWith("*")) inner = inner.substring(0, inner.length() - 1);
        return inner;
    }
}
