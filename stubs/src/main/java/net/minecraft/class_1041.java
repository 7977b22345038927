// Stand-in for the game's Window (class_1041): the GUI scale factor.
package net.minecraft;

public class class_1041 {
    private final double scale;
    public class_1041(double scale) { this.scale = scale; }
    public double method_4495() { return scale; }
}
