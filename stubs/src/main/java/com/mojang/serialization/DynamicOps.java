// Stand-in for the serialization library's DynamicOps: how to build data of one format (NBT here).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createString(String value);

    T createNumeric(Number value);

    T createList(Stream<T> values);

    /** A map whose keys are string data. */
    T createMap(Map<T, T> map);
}
