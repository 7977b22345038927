// The example client: starts the stand-in game with the mod loaded, then reads host events from standard input,
// one a line (see the README for the list), and prints what the game shows.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_6880;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_638;
import net.minecraft.class_243;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_407;
import net.minecraft.class_765;
import net.minecraft.class_8646;

public final class ExampleClient {
    private ExampleClient() {}

    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("esc", 256), Map.entry("enter", 257),
            Map.entry("tab", 258), Map.entry("backspace", 259), Map.entry("delete", 261), Map.entry("right", 262),
            Map.entry("left", 263), Map.entry("down", 264), Map.entry("up", 265), Map.entry("home", 268),
            Map.entry("end", 269), Map.entry("space", 32));

    public static void main(String[] args) throws Exception {
        Game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            try {
                run(line);
            } catch (Exception e) {
                System.out.println("[host] cannot run \"" + line + "\": " + e);
            }
        }
        System.exit(0);
    }

    static void run(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        List<String> a = List.of(rest.split("\\s+"));
        switch (w[0]) {
            case "tick" -> Game.tick(rest.isEmpty() ? 1 : Integer.parseInt(rest));
            case "chat" -> Game.chat(rest);
            case "system" -> Game.system(rest, false);
            case "actionbar" -> Game.system(rest, true);
            case "say" -> Game.say(rest);
            case "complete" -> Game.complete(rest);
            case "server" -> Game.serverCommand(rest);
            case "key" -> key(rest);
            case "type" -> Game.type(rest);
            case "move" -> Game.move(i(a, 0), i(a, 1));
            case "click", "doubleclick" -> Game.click(i(a, 0), i(a, 1), a.size() > 2 ? i(a, 2) : 0,
                    a.size() > 3 ? modifiers(a.get(3)) : 0, w[0].equals("doubleclick"));
            case "drag" -> Game.drag(i(a, 0), i(a, 1), i(a, 2), i(a, 3));
            case "scroll" -> Game.scroll(i(a, 0), i(a, 1), Double.parseDouble(a.get(2)));
            case "chest" -> Game.openChest(i(a, 0), a.size() > 1 ? rest.split("\\s+", 2)[1] : "Chest");
            case "inventory" -> Game.openInventory();
            case "close" -> Game.MC.method_1507(null);
            case "item" -> item(JsonParser.parseString(rest).getAsJsonObject());
            case "render" -> Game.render();
            case "screenshot" -> Game.screenshot(rest.isEmpty() ? "screenshot.png" : rest);
            case "merchant" -> merchant(JsonParser.parseString(rest).getAsJsonObject());
            case "effect" -> Game.effect(EFFECTS.get(a.get(0)), !a.get(1).equals("off"));
            case "lightmap" -> new class_765().method_3313(1.0F);
            case "screen" -> System.out.println("[screen] " + Game.screenName());
            case "wait" -> Thread.sleep(Long.parseLong(rest));
            case "world" -> Game.MC.field_1687 = rest.equals("off") ? null : new class_638(Game.MC.method_1562().method_29091());
            case "sidebar" -> sidebar(rest);
            case "chatpart" -> chatPart(rest);
            case "camera" -> Game.cameraPos = new class_243(Double.parseDouble(a.get(0)), Double.parseDouble(a.get(1)), Double.parseDouble(a.get(2)));
            case "sleep" -> Thread.sleep((long) (Double.parseDouble(rest) * 1000));
            default -> System.out.println("[host] unknown event: " + w[0]);
        }
    }

    private static final Map<String, class_6880<class_1291>> EFFECTS = Map.of("night_vision", class_1294.field_5925);

    /** {@code merchant {"title":"..","offers":[{"buy":{item},"buy2":{item},"sell":{item},"uses":0,"maxUses":12},..]}}. */
    private static void merchant(JsonObject o) {
        class_1916 offers = new class_1916();
        for (JsonElement e : o.getAsJsonArray("offers")) {
            JsonObject t = e.getAsJsonObject();
            offers.add(new class_1914(stack(t.getAsJsonObject("buy")),
                    t.has("buy2") ? stack(t.getAsJsonObject("buy2")) : class_1799.field_8037, stack(t.getAsJsonObject("sell")),
                    t.has("uses") ? t.get("uses").getAsInt() : 0, t.has("maxUses") ? t.get("maxUses").getAsInt() : 12));
        }
        Game.openMerchant(o.has("title") ? o.get("title").getAsString() : "Merchant", offers);
    }

    private static int i(List<String> a, int index) { return Integer.parseInt(a.get(index)); }

    /** {@code shift+ctrl+alt} words to GLFW modifier bits. */
    private static int modifiers(String spec) {
        int m = 0;
        for (String part : spec.toLowerCase(Locale.ROOT).split("\\+")) {
            m |= switch (part) { case "shift" -> 1; case "ctrl" -> 2; case "alt" -> 4; default -> 0; };
        }
        return m;
    }

    /** {@code key ctrl+a}, {@code key esc}, {@code key k}, {@code key 84}. */
    private static void key(String spec) {
        String[] parts = spec.toLowerCase(Locale.ROOT).split("\\+");
        String name = parts[parts.length - 1];
        int code;
        if (KEYS.containsKey(name)) code = KEYS.get(name);
        else if (name.length() == 1) code = Character.toUpperCase(name.charAt(0));
        else code = Integer.parseInt(name);
        Game.key(code, modifiers(spec));
    }

    /** {@code sidebar {"title":"..","scores":[{"name":"..","value":3,"display":"..","prefix":"..","suffix":".."}]}}:
     * that objective in the sidebar, each score's name in a team of its own when it has a prefix or suffix;
     * {@code sidebar} alone clears the sidebar. */
    private static void sidebar(String json) {
        class_269 board = Game.MC.field_1687.method_8428();
        if (json.isEmpty()) {
            board.setDisplay(class_8646.field_45157, null);
            return;
        }
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        class_266 objective = board.objective("sidebar", GameData.text(o.get("title").getAsString()));
        board.setDisplay(class_8646.field_45157, objective);
        for (JsonElement e : o.getAsJsonArray("scores")) {
            JsonObject sc = e.getAsJsonObject();
            String name = sc.get("name").getAsString();
            board.setScore(name, objective, sc.get("value").getAsInt(), sc.has("display") ? GameData.text(sc.get("display").getAsString()) : null);
            if (sc.has("prefix") || sc.has("suffix")) board.setTeam(List.of(name), GameData.text(sc.has("prefix") ? sc.get("prefix").getAsString() : ""),
                    GameData.text(sc.has("suffix") ? sc.get("suffix").getAsString() : ""));
        }
    }

    /** {@code chatpart [圖片]}: the part of the last chat line with that text, hovered (its text is printed) and
     * clicked, as in the chat screen: a link asks to be opened. */
    private static void chatPart(String label) {
        class_2561 p = part(Game.MC.field_1705.method_1743().last, label);
        if (p == null) {
            System.out.println("[host] no part \"" + label + "\" in the last chat line");
            return;
        }
        if (p.method_10866().method_10969() instanceof class_2568.class_10613 h) System.out.println("[hover] " + h.value().getString());
        if (p.method_10866().method_10970() instanceof class_2558.class_10608 link) class_407.method_49623(null, link.uri().toString());
    }

    private static class_2561 part(class_2561 t, String label) {
        if (t == null || t.method_27662().getString().equals(label)) return t;
        for (class_2561 c : t.method_10855()) {
            class_2561 p = part(c, label);
            if (p != null) return p;
        }
        return null;
    }

    /** {@code item {"slot":0,"id":"minecraft:stone","count":1,"name":"..","lore":[..],"data":{..}}}. */
    private static void item(JsonObject o) {
        Game.setSlot(o.get("slot").getAsInt(), stack(o));
    }

    private static class_1799 stack(JsonObject o) {
        List<String> lore = new ArrayList<>();
        if (o.has("lore")) for (JsonElement e : o.getAsJsonArray("lore")) lore.add(e.getAsString());
        return GameData.stack(o.get("id").getAsString(), o.has("count") ? o.get("count").getAsInt() : 1,
                o.has("name") ? o.get("name").getAsString() : null, lore, o.has("data") ? o.get("data").toString() : null);
    }
}
