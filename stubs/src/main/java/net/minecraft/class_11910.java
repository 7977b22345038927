// Stand-in for the game's mouse button input (class_11910): which button, with the GLFW modifier bits.
package net.minecraft;

public record class_11910(int comp_4801, int comp_4797) {}
