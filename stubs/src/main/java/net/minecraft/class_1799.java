// Stand-in for the game's ItemStack (class_1799): an item, a count and the item's data components.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_1799 {
    private static final class_1792 AIR = class_7923.field_41178.get(class_2960.method_60656("air"));

    public static final class_1799 field_8037 = new class_1799(AIR, 0);

    /** Encodes a stack as {id, count, components: {type id: value}}; an empty stack fails. */
    public static final Codec<class_1799> field_24671 = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            if (stack.method_7960()) return DataResult.error(() -> "Empty stack");
            Map<T, T> components = new LinkedHashMap<>();
            stack.components.forEach((type, v) -> components.put(ops.createString(type.toString()), encode(ops, v)));
            Map<T, T> m = new LinkedHashMap<>();
            m.put(ops.createString("id"), ops.createString(stack.id().toString()));
            m.put(ops.createString("count"), ops.createNumeric(stack.count));
            if (!components.isEmpty()) m.put(ops.createString("components"), ops.createMap(components));
            return DataResult.success(ops.createMap(m));
        }
    };

    private final class_1792 item;
    private final int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    /** Host: sets a data component. */
    public <T> void set(class_9331<T> type, T value) { components.put(type, value); }

    public boolean method_7960() { return item == AIR || count <= 0; }

    public class_1792 method_7909() { return item; }

    public int method_7947() { return count; }

    /** The custom name, else a name made from the item id's path ("diamond_sword" → "Diamond Sword"). */
    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        if (custom != null) return custom;
        // The game shows the item's translated name; this stub builds one from the id.
        StringBuilder b = new StringBuilder();
        for (String w : id().toString().replaceFirst(".*:", "").split("_"))
            if (!w.isEmpty()) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return class_2561.method_43470(b.toString());
    }

    /** The component's value, or null. */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }

    /** Every component, in the order they were set. */
    public List<class_9336<?>> method_57353() {
        List<class_9336<?>> out = new ArrayList<>();
        components.forEach((type, v) -> out.add(entry(type, v)));
        return out;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** Same item and equal components (counts aside). */
    public static boolean method_31577(class_1799 a, class_1799 b) { return a.item == b.item && a.components.equals(b.components); }

    private class_2960 id() { return class_7923.field_41178.method_10221(item); }

    @SuppressWarnings("unchecked")
    private static <T> class_9336<T> entry(class_9331<T> type, Object v) { return new class_9336<>(type, (T) v); }

    /** Custom data as its NBT; texts and lore lines as their plain strings. */
    private static <T> T encode(DynamicOps<T> ops, Object v) {
        if (v instanceof class_9279 d) return class_2509.field_11560.convertTo(ops, d.method_57461());
        if (v instanceof class_9290 lore) return ops.createList(lore.comp_2400().stream().map(t -> ops.createString(t.getString())));
        // Texts become plain strings and other component types throw; the game's codec encodes
        // each type in full.
        return ops.createString(((class_2561) v).getString());
    }
}
