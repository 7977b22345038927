// Stand-in for the game's ButtonWidget (class_4185): a labelled box at a position, built through its builder.
package net.minecraft;

public class class_4185 {
    private class_2561 message;
    private int x, y;
    private final int width, height;

    private class_4185(class_2561 message, int width, int height) {
        this.message = message;
        this.width = width;
        this.height = height;
    }

    /** The mod handles clicks itself, so {@code onPress} is not kept. */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message); }

    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public void method_25355(class_2561 message) { this.message = message; }

    /**
     * Draws a flat box, lighter while the mouse is over it, where the game draws its button
     * texture; the label is centred as if glyphs were 8 pixels high.
     */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        ctx.method_25294(x, y, x + width, y + height, hovered ? 0xFFA0A0A0 : 0xFF6F6F6F);
        class_327 font = class_310.method_1551().field_1772;
        ctx.method_27534(font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    /** The click sound. */
    public void method_25354(class_1144 sounds) {
        sounds.method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private int width = 150, height = 20;

        class_7840(class_2561 message) { this.message = message; }

        public class_7840 method_46437(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(message, width, height); }
    }
}
