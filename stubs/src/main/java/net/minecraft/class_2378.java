// Stand-in for the game's Registry (class_2378): values by identifier and identifiers by value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final Supplier<T> maker;

    class_2378(Supplier<T> maker) { this.maker = maker; }

    /** The value's identifier (null when not registered). */
    public class_2960 method_10221(T value) { return ids.get(value); }

    /** Host: the value under the identifier, made and registered on first use. */
    public synchronized T get(class_2960 id) {
        return byId.computeIfAbsent(id, k -> {
            T v = maker.get();
            ids.put(v, k);
            return v;
        });
    }
}
