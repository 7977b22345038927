// Stand-in for the game's NbtOps (class_2509): builds NBT elements for codecs and converts NBT to other formats.
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    private class_2509() {}

    record Str(String v) implements class_2520 {
        @Override public Optional<String> method_68658() { return Optional.of(v); }
        @Override public String toString() { return quote(v); }
    }

    /** A number; its Java type is its NBT type (Byte b, Short s, Integer, Long L, Float f, Double d). */
    record Num(Number v) implements class_2520 {
        @Override public String toString() {
            return v + (v instanceof Byte ? "b" : v instanceof Short ? "s" : v instanceof Long ? "L"
                    : v instanceof Float ? "f" : v instanceof Double ? "d" : "");
        }
    }

    static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    @Override public class_2520 createString(String value) { return new Str(value); }

    @Override public class_2520 createNumeric(Number value) { return new Num(value); }

    @Override public class_2520 createList(Stream<class_2520> values) {
        class_2499 list = new class_2499();
        values.forEach(list::add);
        return list;
    }

    @Override public class_2520 createMap(Map<class_2520, class_2520> map) {
        class_2487 c = new class_2487();
        map.forEach((k, v) -> c.map.put(k.method_68658().orElseThrow(), v));
        return c;
    }

    /** The same data rebuilt with {@code out} (a deep copy when {@code out} is this). */
    public <U> U convertTo(DynamicOps<U> out, class_2520 e) {
        if (e instanceof class_2487 c) {
            Map<U, U> m = new java.util.LinkedHashMap<>();
            c.map.forEach((k, v) -> m.put(out.createString(k), convertTo(out, v)));
            return out.createMap(m);
        }
        if (e instanceof class_2499 l) return out.createList(l.stream().map(v -> convertTo(out, v)));
        if (e instanceof Num n) return out.createNumeric(n.v());
        return out.createString(e.method_68658().orElse(""));
    }
}
