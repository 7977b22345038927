// Stand-in for the game's MatrixStack (class_4587): the world frame's transform stack.
package net.minecraft;

public class class_4587 {}
