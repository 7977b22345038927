// Stand-in for the game's SoundManager (class_1144): a played sound is printed.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1109 sound) {
        System.out.println("[sound] " + sound);
    }
}
