// Stand-in for the game's client world (class_638): its scoreboard and registries.
package net.minecraft;

public class class_638 {
    private final class_269 scoreboard = new class_269();
    private final class_5455 registries;

    public class_638(class_5455 registries) { this.registries = registries; }

    public class_269 method_8428() { return scoreboard; }
    public class_5455 method_30349() { return registries; }
}
