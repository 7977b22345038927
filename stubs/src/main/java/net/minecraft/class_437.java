// Stand-in for the game's Screen (class_437): size, title, the client, and the input methods screens override.
package net.minecraft;

public abstract class class_437 implements class_4069 {
    private final class_2561 title;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;

    protected class_437(class_2561 title) { this.title = title; }

    public class_2561 method_25440() { return title; }

    /** Sets the client and size, then calls {@link #method_25426()}. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public void method_25419() { field_22787.method_1507(null); }

    public void method_25432() {}

    public boolean method_25421() { return true; }

    public boolean method_25402(class_11909 click, boolean doubled) { return false; }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) { return false; }

    public boolean method_25406(class_11909 click) { return false; }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    /** Esc closes the screen. */
    public boolean method_25404(class_11908 input) {
        // Unlike the game's Screen, which closes on Esc only when method_25421 allows it, this
        // closes without asking and handles no other key, such as Tab focus moves.
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return false;
    }
}
