// Stand-in for the game's Identifier (class_2960): a namespace and a path, written "namespace:path".
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) { this.namespace = namespace; this.path = path; }

    /**
     * Unlike the game, invalid characters are not rejected.
     */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** In the "minecraft" namespace. */
    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    @Override public boolean equals(Object o) { return o instanceof class_2960 i && namespace.equals(i.namespace) && path.equals(i.path); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
