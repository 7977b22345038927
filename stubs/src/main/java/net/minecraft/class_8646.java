// Stand-in for the game's ScoreboardDisplaySlot (class_8646): where an objective is shown.
package net.minecraft;

public enum class_8646 {
    /** The sidebar. */
    field_45157
}
