// The host: starts the stand-in game with the mod loaded (host.Loader) and feeds it the events a player and a
// server would cause. The example client and the tests drive the game through these methods.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.suggestion.Suggestion;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.List;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.WorldRenderState;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1703;
import net.minecraft.class_1291;
import net.minecraft.class_1707;
import net.minecraft.class_1728;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1916;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2641;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_476;
import net.minecraft.class_490;
import net.minecraft.class_492;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_637;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_7157;
import net.minecraft.class_746;

public final class Game {
    private Game() {}

    public static final class_310 MC = class_310.method_1551();
    private static final CommandDispatcher<class_637> SERVER = new CommandDispatcher<>();
    private static boolean started;
    private static int nextSyncId = 1;
    public static int mouseX, mouseY;
    public static class_332 lastFrame;
    public static class_243 cameraPos = new class_243(0, 64, 0);

    /** Starts the game once a JVM: the loader calls the mod's entrypoint, then the player joins the server. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        // Decides AWT's headless mode now, from the display, before the mod changes the property.
        GraphicsEnvironment.getLocalGraphicsEnvironment();
        Loader.start();
        class_5455 registries = new class_5455();
        MC.field_1687 = new class_638(registries);
        // The player inventory: crafting output and grid, armour (0-8), main rows and hotbar (9-44), off-hand (45).
        MC.field_1724 = new class_746(new class_1703(0) {{
            field_7761.add(new class_1735(0, 154, 28));
            for (int i = 1; i < 5; i++) field_7761.add(new class_1735(i, 98 + (i - 1) % 2 * 18, 18 + (i - 1) / 2 * 18));
            for (int i = 5; i < 9; i++) field_7761.add(new class_1735(i, 8, 8 + (i - 5) * 18));
            addPlayerSlots(8, 84);
            field_7761.add(new class_1735(45, 77, 62));
        }});
        MC.field_1761 = new class_636();
        class_634 connection = new class_634(registries);
        MC.setNetworkHandler(connection);
        // As the loader API does on joining: a fresh client command tree, filled by every registered listener.
        CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
        ClientCommandInternals.setActiveDispatcher(commands);
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, class_7157.method_46722(registries, connection.method_45735()));
        ClientCommandInternals.finalizeInit();
        connection.method_11145(new class_2641(SERVER));
        System.out.println("[game] joined the server");
    }

    public static void tick(int n) {
        // Only END_CLIENT_TICK fires here; the real client also fires START_CLIENT_TICK before
        // each tick.
        for (int i = 0; i < n; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
    }

    /** Declares a server command: literals, {@code <name>} (a word) or {@code <name...>} (the rest), each
     * argument optionally with suggestions {@code <name=a,b>}. */
    public static void serverCommand(String spec) {
        String[] parts = spec.trim().split("\\s+");
        ArgumentBuilder<class_637, ?> node = null;
        for (int i = parts.length - 1; i >= 0; i--) {
            ArgumentBuilder<class_637, ?> b = serverNode(parts[i]);
            if (node == null) b.executes(ctx -> 1);
            else b.then(node);
            node = b;
        }
        SERVER.register((LiteralArgumentBuilder<class_637>) node);
        MC.method_1562().method_11145(new class_2641(SERVER));
    }

    private static ArgumentBuilder<class_637, ?> serverNode(String token) {
        if (!token.startsWith("<")) return LiteralArgumentBuilder.literal(token);
        String inner = token.substring(1, token.length() - 1);
        String[] nameAndValues = inner.split("=", 2);
        String name = nameAndValues[0];
        boolean greedy = name.endsWith("...");
        RequiredArgumentBuilder<class_637, String> arg = RequiredArgumentBuilder.argument(greedy ? name.substring(0, name.length() - 3) : name,
                greedy ? StringArgumentType.greedyString() : StringArgumentType.word());
        if (nameAndValues.length > 1) {
            String[] values = nameAndValues[1].split(",");
            arg.suggests((ctx, b) -> {
                for (String v : values) if (v.startsWith(b.getRemaining())) b.suggest(v);
                return b.buildFuture();
            });
        }
        return arg;
    }

    /** A chat message from another player. */
    public static void chat(String text) {
        class_2561 message = GameData.text(text);
        if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(message, null, null, null, Instant.now())) {
            MC.field_1705.method_1743().method_1812(message);
        }
    }

    /** A system (game) message, on the action bar when {@code overlay}. */
    public static void system(String text, boolean overlay) {
        MC.field_1724.method_7353(ClientReceiveMessageEvents.MODIFY_GAME.invoker().modifyReceivedGameMessage(GameData.text(text), overlay), overlay);
    }

    /** A line the player types into chat: a command when it starts with '/'. */
    public static void say(String line) {
        if (line.startsWith("/")) MC.method_1562().method_45730(line.substring(1));
        else System.out.println("[server] chat " + line);
    }

    /** Completes a partial command (no leading slash): the client's tree when it holds the first word, else the server's. */
    public static List<String> complete(String partial) {
        String first = partial.split(" ", 2)[0];
        CommandDispatcher<FabricClientCommandSource> client = ClientCommandInternals.getActiveDispatcher();
        List<Suggestion> list;
        if (client != null && client.getRoot().getChild(first) != null) {
            list = client.getCompletionSuggestions(client.parse(partial, MC.method_1562().method_2875())).join().getList();
        } else {
            ParseResults<class_637> parse = SERVER.parse(partial, MC.method_1562().method_2875());
            list = SERVER.getCompletionSuggestions(parse).join().getList();
        }
        List<String> texts = list.stream().map(Suggestion::getText).toList();
        System.out.println("[suggest] " + String.join(", ", texts));
        return texts;
    }

    /** A key press (GLFW code, modifier bits 1 Shift, 2 Ctrl, 4 Alt): to the open screen, else to the key bindings. */
    public static void key(int key, int modifiers) {
        class_437 screen = MC.field_1755;
        if (screen == null) {
            class_304.press(key);
            return;
        }
        class_11908 input = new class_11908(key, modifiers);
        // Only the allow hook runs here; Fabric's client also fires beforeKeyPress and
        // afterKeyPress around keyPressed.
        if (ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, input)) screen.method_25404(input);
    }

    /** Characters typed into the open screen. */
    public static void type(String text) {
        if (MC.field_1755 == null) return;
        text.codePoints().forEach(cp -> MC.field_1755.method_25400(new class_11905(cp)));
    }

    public static void move(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** A click (press and release) at a point of the open screen. */
    public static void click(int x, int y, int button, int modifiers, boolean doubled) {
        move(x, y);
        class_437 screen = MC.field_1755;
        if (screen == null) return;
        class_11909 click = new class_11909(x, y, new class_11910(button, modifiers));
        // Only allowMouseClick runs here; the real client also fires the before and after click
        // events, and checks allowMouseRelease before mouseReleased.
        if (ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, click)) screen.method_25402(click, doubled);
        if (MC.field_1755 == screen) screen.method_25406(click);
    }

    /** A left-button drag from one point to another. */
    public static void drag(int x1, int y1, int x2, int y2) {
        class_437 screen = MC.field_1755;
        if (screen == null) return;
        class_11909 press = new class_11909(x1, y1, new class_11910(0, 0));
        if (ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, press)) screen.method_25402(press, false);
        class_11909 to = new class_11909(x2, y2, new class_11910(0, 0));
        // The release below skips allowMouseRelease, unlike the real client.
        screen.method_25403(to, x2 - x1, y2 - y1);
        screen.method_25406(to);
        move(x2, y2);
    }

    public static void scroll(int x, int y, double amount) {
        move(x, y);
        class_437 screen = MC.field_1755;
        if (screen != null && ScreenMouseEvents.allowMouseScroll(screen).invoker().allowMouseScroll(screen, x, y, 0, amount)) {
            screen.method_25401(x, y, 0, amount);
        }
    }

    /** The server opens a chest of {@code rows} rows. */
    public static void openChest(int rows, String title) {
        // The sync id counts up without bound, while a real server cycles it through 1 to 100.
        class_1707 handler = new class_1707(nextSyncId++, rows);
        MC.field_1724.field_7512 = handler;
        MC.method_1507(new class_476(handler, GameData.text(title)));
    }

    /** The server opens a merchant's trade screen with its offers. */
    public static void openMerchant(String title, class_1916 offers) {
        class_1728 handler = new class_1728(nextSyncId++, offers);
        MC.field_1724.field_7512 = handler;
        MC.method_1507(new class_492(handler, GameData.text(title)));
    }

    /** The server gives the player a status effect, or takes it away. */
    public static void effect(class_6880<class_1291> effect, boolean on) {
        if (on) MC.field_1724.effects.add(effect);
        else MC.field_1724.effects.remove(effect);
        System.out.println("[effect] " + (on ? "+" : "-") + effect);
    }

    public static void openInventory() {
        MC.field_1724.field_7512 = MC.field_1724.inventoryHandler;
        MC.method_1507(new class_490(MC.field_1724.inventoryHandler));
    }

    /** Puts a stack into a slot of the open handler. */
    public static void setSlot(int slot, class_1799 stack) {
        MC.field_1724.field_7512.method_7611(slot).method_7673(stack);
    }

    /** Renders a frame: the world (its after-entities renderers), then the open screen and its listeners. */
    public static class_332 render() {
        class_332 ctx = new class_332(class_310.GUI_WIDTH, class_310.GUI_HEIGHT, MC.method_22683().method_4495());
        WorldRenderState state = new WorldRenderState(cameraPos);
        class_4587 matrices = new class_4587();
        class_4597 consumers = new class_4597();
        // Of the world render stages only AFTER_ENTITIES fires, unlike the real client, which
        // fires every stage each frame.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            public WorldRenderState worldState() { return state; }
            public class_4587 matrices() { return matrices; }
            public class_4597 consumers() { return consumers; }
        });
        consumers.draw();
        class_437 screen = MC.field_1755;
        if (screen != null) {
            // beforeRender is not fired, unlike Fabric's client, which calls it before the screen
            // renders.
            screen.method_25394(ctx, mouseX, mouseY, 0);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, ctx, mouseX, mouseY, 0);
        }
        lastFrame = ctx;
        return ctx;
    }

    /** Renders a frame and saves it as a PNG. */
    public static void screenshot(String path) throws IOException {
        File file = new File(path);
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(render().image, "png", file);
        System.out.println("[screenshot] " + file.getPath());
    }

    /** The current screen's class name, or "none". */
    public static String screenName() {
        return MC.field_1755 == null ? "none" : MC.field_1755.getClass().getSimpleName();
    }
}
