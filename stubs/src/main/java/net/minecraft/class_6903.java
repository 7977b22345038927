// Stand-in for the game's RegistryOps (class_6903): another format's ops, given the world's registries.
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

public final class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private class_6903(DynamicOps<T> delegate) { this.delegate = delegate; }

    /** The registries are not consulted: the item codec here writes ids it already has. */
    public static <T> class_6903<T> method_46632(DynamicOps<T> delegate, class_5455 registries) { return new class_6903<>(delegate); }

    @Override public T createString(String value) { return delegate.createString(value); }
    @Override public T createNumeric(Number value) { return delegate.createNumeric(value); }
    @Override public T createList(Stream<T> values) { return delegate.createList(values); }
    @Override public T createMap(Map<T, T> map) { return delegate.createMap(map); }
}
