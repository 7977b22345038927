// Stand-in for the game's ScoreboardObjective (class_266): an objective's name and display name.
package net.minecraft;

public final class class_266 {
    private final String name;
    class_2561 displayName;

    class_266(String name, class_2561 displayName) { this.name = name; this.displayName = displayName; }

    public String method_1113() { return name; }

    public class_2561 method_1114() { return displayName; }
}
