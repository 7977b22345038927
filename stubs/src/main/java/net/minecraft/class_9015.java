// Stand-in for the game's ScoreHolder (class_9015): who holds a score, by name.
package net.minecraft;

public interface class_9015 {
    String method_5820();
}
