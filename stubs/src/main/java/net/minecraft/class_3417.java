// Stand-in for the game's SoundEvents (class_3417): the sounds the mod plays. The real ids are not known
// here, so each sound is named after its field; the mod reads two of them as registry entries (class_6880).
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_6880<class_3414> field_15015 = new class_6880<>(sound("field_15015"));
    public static final class_6880<class_3414> field_14793 = new class_6880<>(sound("field_14793"));
    public static final class_3414 field_17265 = sound("field_17265");
    public static final class_3414 field_14865 = sound("field_14865");
    public static final class_3414 field_14931 = sound("field_14931");

    private static class_3414 sound(String name) { return new class_3414(class_2960.method_60656(name)); }
}
