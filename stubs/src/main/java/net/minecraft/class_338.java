// Stand-in for the game's ChatHud (class_338): an added line is printed.
package net.minecraft;

public class class_338 {
    /** Host: the last line added (the example client's {@code chatpart} reads it). */
    public class_2561 last;

    public void method_1812(class_2561 message) {
        last = message;
        System.out.println("[chat] " + message.getString());
    }
}
