// Stand-in for the game's MathHelper (class_3532).
package net.minecraft;

public final class class_3532 {
    private class_3532() {}
    public static int method_15340(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
}
