// Stand-in for the game's RenderPipelines (class_10799): named pipelines a texture draw goes through.
package net.minecraft;

public final class class_10799 {
    public static final class_10799 field_56883 = new class_10799("gui_textured");
    public final String name;
    private class_10799(String name) { this.name = name; }
}
