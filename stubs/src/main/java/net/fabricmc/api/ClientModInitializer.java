// Stand-in for the loader's client entrypoint interface, called by host.Loader.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
