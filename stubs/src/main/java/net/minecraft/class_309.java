// Stand-in for the game's Keyboard (class_309): the clipboard; a write is printed.
package net.minecraft;

public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) {
        clipboard = text;
        System.out.println("[clipboard] " + text);
    }

    public String method_1460() { return clipboard; }
}
