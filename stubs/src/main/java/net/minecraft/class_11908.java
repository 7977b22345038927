// Stand-in for the game's key input (class_11908): GLFW key and modifier bits (1 Shift, 2 Ctrl, 4 Alt).
package net.minecraft;

public record class_11908(int comp_4795, int comp_4797) {
    /**
     * Shift or Alt held still matches here; the game requires them released.
     */
    private boolean ctrl(int key) { return comp_4795 == key && (comp_4797 & 2) != 0; }
    /** Ctrl+A. */
    public boolean method_74241() { return ctrl(65); }
    /** Ctrl+C. */
    public boolean method_74242() { return ctrl(67); }
    /** Ctrl+V. */
    public boolean method_74243() { return ctrl(86); }
    /** Ctrl+X. */
    public boolean method_74244() { return ctrl(88); }
}
