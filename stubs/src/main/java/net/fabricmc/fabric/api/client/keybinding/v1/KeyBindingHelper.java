// Stand-in for the loader API's key binding registration: the binding is kept by the game stand-in's class_304.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 binding) {
        // Only printed here; Fabric API keeps the binding and throws when one is registered twice.
        System.out.println("[keybinding] " + binding + " -> " + binding.method_16007().getString());
        return binding;
    }
}
