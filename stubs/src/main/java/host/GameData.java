// Host helpers that make the game's texts and item stacks from console input: plain or JSON text, and a stack
// with a name, lore lines and custom data given as JSON.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class GameData {
    private GameData() {}

    private static final List<String> COLOR_NAMES = List.of("black", "dark_blue", "dark_green", "dark_aqua", "dark_red",
            "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white");

    /**
     * Plain text, or JSON text when {@code s} starts with '{' or '[': text, color (name or #RRGGBB), bold,
     * underlined, extra, clickEvent/click_event (action with value, command or url) and hoverEvent/hover_event
     * (show_text with contents or value). An array must be strict JSON, so a line such as "[系統] …" stays plain text.
     */
    public static class_2561 text(String s) {
        String t = s.strip();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                JsonReader r = new JsonReader(new StringReader(t));
                r.setStrictness(t.startsWith("[") ? Strictness.STRICT : Strictness.LENIENT);
                JsonElement e = JsonParser.parseReader(r);
                if (r.peek() == JsonToken.END_DOCUMENT) return parse(e);
            } catch (IOException | JsonParseException e) {
                // plain text
            }
        }
        return class_2561.method_43470(s);
    }

    private static class_5250 parse(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            class_5250 first = a.isEmpty() ? class_2561.method_43470("") : parse(a.get(0));
            for (int i = 1; i < a.size(); i++) first.method_10852(parse(a.get(i)));
            return first;
        }
        if (!e.isJsonObject()) return class_2561.method_43470(e.isJsonNull() ? "" : e.getAsString());
        JsonObject o = e.getAsJsonObject();
        class_5250 t = class_2561.method_43470(o.has("text") ? o.get("text").getAsString() : "");
        String colorName = o.has("color") ? o.get("color").getAsString() : null;
        class_5251 color = colorName == null ? null : colorName.startsWith("#")
                ? new class_5251(Integer.parseInt(colorName.substring(1), 16))
                : COLOR_NAMES.contains(colorName) ? new class_5251(class_332.CODE_COLORS[COLOR_NAMES.indexOf(colorName)]) : null;
        Boolean bold = o.has("bold") ? o.get("bold").getAsBoolean() : null;
        Boolean underlined = o.has("underlined") ? o.get("underlined").getAsBoolean() : null;
        class_2558 click = null;
        JsonObject c = object(o, "clickEvent", "click_event");
        if (c != null) {
            String action = c.get("action").getAsString();
            String value = string(c, "value", "command", "url");
            click = action.equals("open_url") ? new class_2558.class_10608(URI.create(value))
                    : action.equals("run_command") ? new class_2558.class_10609(value) : new class_2558.Other(action, value);
        }
        class_2568 hover = null;
        JsonObject h = object(o, "hoverEvent", "hover_event");
        if (h != null && "show_text".equals(h.get("action").getAsString())) {
            hover = new class_2568.class_10613(parse(h.has("contents") ? h.get("contents") : h.get("value")));
        }
        class_2583 style = new class_2583(color, bold, underlined, click, hover);
        t.method_27694(s -> style);
        if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) t.method_10852(parse(x));
        return t;
    }

    private static JsonObject object(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k)) return o.getAsJsonObject(k);
        return null;
    }

    private static String string(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k)) return o.get(k).getAsString();
        return "";
    }

    /**
     * A stack of the item {@code id} ("namespace:path", or a path in "minecraft"); {@code name}, {@code lore} lines
     * (plain or JSON text) and {@code customDataJson} (a JSON object, made into an NBT compound) may be null.
     */
    public static class_1799 stack(String id, int count, String name, List<String> lore, String customDataJson) {
        int colon = id.indexOf(':');
        class_2960 itemId = colon < 0 ? class_2960.method_60656(id) : class_2960.method_60655(id.substring(0, colon), id.substring(colon + 1));
        class_1799 stack = new class_1799(class_7923.field_41178.get(itemId), count);
        if (name != null && !name.isEmpty()) stack.set(class_9334.field_49631, text(name));
        if (lore != null && !lore.isEmpty()) stack.set(class_9334.field_49632, new class_9290(lore.stream().map(GameData::text).toList()));
        if (customDataJson != null && !customDataJson.isBlank()) {
            stack.set(class_9334.field_49628, new class_9279((class_2487) nbt(JsonParser.parseString(customDataJson).getAsJsonObject())));
        }
        return stack;
    }

    /** JSON as NBT: objects → compounds, arrays → lists, booleans → bytes, whole numbers → ints (longs when big). */
    private static class_2520 nbt(JsonElement e) {
        class_2509 ops = class_2509.field_11560;
        if (e.isJsonObject()) {
            Map<class_2520, class_2520> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> m.put(ops.createString(x.getKey()), nbt(x.getValue())));
            return ops.createMap(m);
        }
        if (e.isJsonArray()) return ops.createList(e.getAsJsonArray().asList().stream().map(GameData::nbt));
        if (e.isJsonNull()) return ops.createString("");
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return ops.createNumeric((byte) (p.getAsBoolean() ? 1 : 0));
        if (!p.isNumber()) return ops.createString(p.getAsString());
        String s = p.getAsString();
        if (!s.matches("-?\\d+")) return ops.createNumeric(Double.parseDouble(s));
        long v = Long.parseLong(s);
        return ops.createNumeric(v == (int) v ? (Number) (int) v : (Number) v);
    }
}
