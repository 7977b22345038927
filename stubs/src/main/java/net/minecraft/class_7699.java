// Stand-in for the game's FeatureSet (class_7699): the enabled feature flags; the stand-in has none.
package net.minecraft;

public class class_7699 {}
