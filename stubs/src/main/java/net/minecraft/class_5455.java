// Stand-in for the game's DynamicRegistryManager (class_5455): a world's registries, only handed to class_6903.
package net.minecraft;

public final class class_5455 {}
