// Stand-in for the loader's @Environment marker; here it only documents the side.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
