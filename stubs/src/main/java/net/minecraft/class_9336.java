// Stand-in for the game's Component (class_9336): one item data entry, its kind and its value.
package net.minecraft;

public record class_9336<T>(class_9331<T> comp_2443, T comp_2444) {}
