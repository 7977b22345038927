// Stand-in for the game's NbtCompound (class_2487): named NBT elements in insertion order, with typed reads.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class class_2487 implements class_2520 {
    /**
     * Keys keep insertion order here; the game's compound uses a hash map, so it does not keep
     * that order.
     */
    final Map<String, class_2520> map = new LinkedHashMap<>();

    public Optional<class_2487> method_10562(String key) {
        return map.get(key) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }

    public Optional<class_2499> method_10554(String key) {
        return map.get(key) instanceof class_2499 l ? Optional.of(l) : Optional.empty();
    }

    public Optional<String> method_10558(String key) {
        class_2520 e = map.get(key);
        return e == null ? Optional.empty() : e.method_68658();
    }

    public String method_68564(String key, String fallback) { return method_10558(key).orElse(fallback); }

    /** Any number, as an int. */
    public Optional<Integer> method_10550(String key) { return number(key).map(Number::intValue); }

    public int method_68083(String key, int fallback) { return method_10550(key).orElse(fallback); }

    public float method_66563(String key, float fallback) { return number(key).map(Number::floatValue).orElse(fallback); }

    /** A number, non-zero meaning true (NBT keeps booleans as bytes). */
    public boolean method_68566(String key, boolean fallback) { return number(key).map(n -> n.intValue() != 0).orElse(fallback); }

    public Set<String> method_10541() { return map.keySet(); }

    private Optional<Number> number(String key) {
        return map.get(key) instanceof class_2509.Num n ? Optional.of(n.v()) : Optional.empty();
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && map.equals(c.map); }
    @Override public int hashCode() { return map.hashCode(); }

    @Override public String toString() {
        return map.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : class_2509.quote(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
