// Stand-in for the game's RenderLayer (class_1921): a named way of drawing; only the layer the mod asks for.
package net.minecraft;

public record class_1921(String name) {
    private static final class_1921 DEBUG_FILLED_BOX = new class_1921("debug_filled_box");

    /** Translucent filled boxes. */
    public static class_1921 method_49043() { return DEBUG_FILLED_BOX; }
}
