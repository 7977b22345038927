// Stand-in for the loader's EnvType: which side a class belongs to.
package net.fabricmc.api;

/**
 * Only CLIENT here; the loader's EnvType also has SERVER.
 */
public enum EnvType { CLIENT }
